/*
 * Callbacks that receive responses, errors and events from JavaScript.
 */
package com.telmetix.oc;

public interface OmnichannelState {
    public void onResponse(String response);

    public void onError(String error);

    public void getEvents(String events);
}
