/*
 * Stand-in for React Native: the host lifecycle state that ReactInstanceManager follows.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
