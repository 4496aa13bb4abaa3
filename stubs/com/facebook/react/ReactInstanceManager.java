/*
 * Stand-in for React Native: owns the React context. As in React Native, starting an application
 * on a root view creates the context later, on the main looper: each package's native modules are
 * registered, the root view is attached, and then each instance event listener is told.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LifecycleState lifecycleState;
    private volatile boolean destroyed = false;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState state) {
        this.application = application;
        this.packages = packages;
        this.lifecycleState = state;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Builds the context in a task posted to the main looper rather than on a background thread as
     * React Native does, so it runs only when that looper runs.
     */
    void createReactContextInBackground(ReactRootView rootView, String jsAppName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            ReactApplicationContext context =
                new ReactApplicationContext(application, AppRegistry.getApp(jsAppName));
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            rootView.attachedToReactInstance = true;
            for (ReactInstanceEventListener listener : listeners) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    public void detachRootView(ReactRootView rootView) {
        rootView.attachedToReactInstance = false;
    }

    public void onHostResume(Activity activity) {
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    /**
     * Only sets flags here; React Native's destroy also tears down the React context.
     */
    public void destroy() {
        destroyed = true;
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
