package com.fenvivan.listener;

/**
 * Receives the answer of a POST request, tagged with the call number the caller gave it.
 */
public interface ListenerPostData {

    void onPostRequestSucess(int callNumber, String response);

    void onPostRequestFailed(int callNumber, String response);
}
