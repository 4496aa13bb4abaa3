/*
 * Stand-in for React Native: the running React context. It keeps the native modules by name,
 * passes device events to the JavaScript app that it runs, and lets that app call a module's
 * @ReactMethod by module and method name, as NativeModules does in JavaScript.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.AppRegistry;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {

    private final Map<String, NativeModule> nativeModules = new ConcurrentHashMap<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter;

    public ReactContext(Context base, AppRegistry.JavaScriptApp javaScriptApp) {
        super(base);
        deviceEventEmitter = (eventName, data) -> {
            if (javaScriptApp != null) {
                javaScriptApp.onDeviceEvent(this, eventName, data);
            }
        };
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(deviceEventEmitter);
    }

    public void callNativeModule(String moduleName, String methodName, Object... args) {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.setAccessible(true);
                    method.invoke(module, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " is no @ReactMethod");
    }
}
