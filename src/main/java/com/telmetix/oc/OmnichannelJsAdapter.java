/*
 * React Native module exposed to JavaScript as NativeAdapter. Its three methods are called from
 * JS, log the payload at info level and pass it unchanged to the OmnichannelState supplied by
 * OmnichannelReactPackage.
 */
package com.telmetix.oc;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/*package-private*/ class OmnichannelJsAdapter extends ReactContextBaseJavaModule {

    private final OmnichannelState state;
    private final ReactApplicationContext context;

    /*package-private*/ OmnichannelJsAdapter(
            ReactApplicationContext reactContext, OmnichannelState state) {
        super(reactContext);
        this.context = reactContext;
        this.state = state;
    }

    @Override
    public String getName() {
        // JavaScript looks up this module by this exact name.
        return "NativeAdapter";
    }

    @ReactMethod
    public void onError(String responseMessage) {
        Log.i("@@@", "Error: " + responseMessage);
        // The state must be non-null here, or this call throws.
        state.onError(responseMessage);
    }

    @ReactMethod
    public void onResponse(String response) {
        Log.i("@@@", String.valueOf(response));
        state.onResponse(response);
    }

    @ReactMethod
    public void getOCEvents(String event) {
        Log.i("@@@", event);
        state.getEvents(event);
    }
}
