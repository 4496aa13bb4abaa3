/*
 * Stand-in for React Native: the native side of a view type that a ReactPackage offers.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
