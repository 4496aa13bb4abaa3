/*
 * Stand-in for React Native: the mapping of merged native libraries, handed to SoLoader.init.
 */
package com.facebook.react.soloader;

public final class OpenSourceMergedSoMapping {

    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
