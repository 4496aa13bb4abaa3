/*
 * Stand-in for React Native: no JavaScript runs here. This is the one seam through which a caller
 * plays the JavaScript app that a bundle would register: registered under the name given to
 * ReactRootView.startReactApplication, it hears each device event that native code emits, and it
 * may call native modules back through ReactContext.callNativeModule.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppRegistry {

    public interface JavaScriptApp {
        void onDeviceEvent(ReactContext context, String eventName, Object data);
    }

    private static final Map<String, JavaScriptApp> apps = new ConcurrentHashMap<>();

    private AppRegistry() {
    }

    public static void registerComponent(String appKey, JavaScriptApp app) {
        apps.put(appKey, app);
    }

    static JavaScriptApp getApp(String appKey) {
        return apps.get(appKey);
    }
}
