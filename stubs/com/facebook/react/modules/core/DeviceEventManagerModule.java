/*
 * Stand-in for React Native: holds the JavaScript module through which native code emits device
 * events to JavaScript.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
