/*
 * Stand-in for React Native: the view that a React application is started on. It draws nothing.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    volatile boolean attachedToReactInstance = false;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * initialProperties is ignored here; React Native passes it to the JavaScript app.
     */
    public void startReactApplication(
            ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        reactInstanceManager = manager;
        manager.createReactContextInBackground(this, moduleName);
    }

    public boolean isViewAttachedToReactInstance() {
        return attachedToReactInstance;
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null && attachedToReactInstance) {
            reactInstanceManager.detachRootView(this);
        }
        reactInstanceManager = null;
    }
}
