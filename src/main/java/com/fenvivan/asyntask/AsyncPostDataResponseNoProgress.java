/*
 * Sends one form-encoded POST on a background thread as soon as the object is constructed and
 * reports back on the main thread through the context, which must implement ListenerPostData.
 * doInBackground builds the body, writes it and reads the whole answer. It records a failure
 * reason in the error field instead of throwing. onPostExecute checks that field to choose the
 * success or failure callback and passes the caller's callNumber to both, so one listener can tell
 * several requests apart.
 */
package com.fenvivan.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivan.listener.ListenerPostData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

/**
 * Posts the pairs form-encoded to the url as soon as it is created, without a progress dialog.
 * The context, a ListenerPostData, gets the answer's body on the main thread, or the reason when
 * the request fails or the server answers with an error status.
 */
public class AsyncPostDataResponseNoProgress extends AsyncTask<Void, Void, String> {
    Context context;
    int callNumber;
    List<NameValuePair> nameValuePairs;
    String url;
    String error;

    public AsyncPostDataResponseNoProgress(Context context, int callNumber, List<NameValuePair> nameValuePairs, String url) {
        this.context = context;
        this.callNumber = callNumber;
        this.nameValuePairs = nameValuePairs;
        this.url = url;
        // execute runs from the constructor, so the fields above must be assigned before this
        // call; creating the object is enough to start the request.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : nameValuePairs) {
                // "&" goes only between pairs, so two pairs give "a=1&b=2"; an empty list sends an
                // empty body.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, other 2xx codes included, counts as a failure and puts
            // the code in the message, such as "Server error 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "Server error " + connection.getResponseCode();
                return null;
            }
            // With the "\\A" delimiter (start of input), next() returns the whole stream as one
            // token. An empty body makes next() throw, and the catch below turns that into an
            // error.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The cast throws ClassCastException if the context does not implement ListenerPostData.
        ListenerPostData listener = (ListenerPostData) context;
        if (error == null) {
            listener.onPostRequestSucess(callNumber, response);
        } else {
            listener.onPostRequestFailed(callNumber, error);
        }
    }
}
