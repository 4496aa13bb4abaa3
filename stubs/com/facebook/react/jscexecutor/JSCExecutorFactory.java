/*
 * Stand-in for React Native: names the JavaScript engine. No JavaScript runs in the stand-in.
 */
package com.facebook.react.jscexecutor;

public class JSCExecutorFactory {

    public JSCExecutorFactory(String appName, String deviceName) {
    }
}
