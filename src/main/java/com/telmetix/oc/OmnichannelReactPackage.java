/*
 * Supplies React with one native module, OmnichannelJsAdapter, bound to the state given at
 * construction, and with no view managers.
 */
package com.telmetix.oc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class OmnichannelReactPackage implements ReactPackage {

    private final OmnichannelState ocState;
    List<NativeModule> modules;

    OmnichannelReactPackage(OmnichannelState ocState) {
        this.ocState = ocState;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list is built on each call and kept in modules, so getModules returns null until
        // React has asked for modules.
        modules = new ArrayList<>();
        modules.add(new OmnichannelJsAdapter(reactContext, ocState));
        return modules;
    }

    public List<NativeModule> getModules() {
        return this.modules;
    }
}
