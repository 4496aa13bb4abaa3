/*
 * Stand-in for React Native's SoLoader: there are no native libraries to load on the JVM, so init
 * only records that the loader was initialised.
 */
package com.facebook.soloader;

import android.content.Context;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;

public class SoLoader {

    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, OpenSourceMergedSoMapping soMapping) {
        initialized = true;
    }

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }
}
