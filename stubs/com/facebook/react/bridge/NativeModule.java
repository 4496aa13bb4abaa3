/*
 * Stand-in for React Native: a native module, found from JavaScript by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
