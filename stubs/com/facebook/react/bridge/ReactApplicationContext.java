/*
 * Stand-in for React Native: the context that ReactInstanceManager creates and hands to packages.
 */
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.AppRegistry;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context base, AppRegistry.JavaScriptApp javaScriptApp) {
        super(base, javaScriptApp);
    }
}
