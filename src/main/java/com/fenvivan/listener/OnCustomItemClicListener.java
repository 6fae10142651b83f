package com.fenvivan.listener;

/**
 * Row taps from the list adapters: the row position and an action code.
 */
public interface OnCustomItemClicListener {

    void onItemClickListener(int position, int action);
}
