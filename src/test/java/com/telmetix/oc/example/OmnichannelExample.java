/*
 * Starts the library as an app would, with Robolectric as its Android host. It is not part of the
 * test run; the README gives the command that starts it on a file of configs, one a line. The
 * JavaScript app is played through the React Native stand-in's AppRegistry.
 */
package com.telmetix.oc.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.AppRegistry;
import com.telmetix.oc.OmnichannelAdapter;
import com.telmetix.oc.OmnichannelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The run test is the entry point; the Robolectric runner supplies the Android classes and
 * lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class OmnichannelExample {

    /**
     * Ties the adapter to the activity lifecycle, as an app would.
     */
    public static class ExampleActivity extends Activity {

        private OmnichannelAdapter adapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With debug on, the adapter's debug lines go to the log, which run() streams to
            // standard output.
            OmnichannelAdapter.setDebugEnabled(true);
            adapter = OmnichannelAdapter.getInstance(this);
            // The first line of the file goes to initSDK and the rest go to dispatchEvent in file
            // order; the file needs at least one line, or get(0) throws.
            List<String> configs = getIntent().getStringArrayListExtra("configs");
            adapter.initSDK(configs.get(0), new OmnichannelState() {
                public void onResponse(String response) {
                    System.out.println("OmnichannelState.onResponse: " + response);
                }

                public void onError(String error) {
                    System.out.println("OmnichannelState.onError: " + error);
                }

                public void getEvents(String events) {
                    System.out.println("OmnichannelState.getEvents: " + events);
                }
            });
            // With a single config, subList(1, 1) is empty, so no events are sent.
            for (String config : configs.subList(1, configs.size())) {
                adapter.dispatchEvent(config);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            adapter.onResume();
        }

        @Override
        protected void onPause() {
            // The adapter is paused, and below is destroyed, before the platform step runs.
            adapter.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            adapter.destroy();
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppRegistry.registerComponent("NativeOmnichannelSdk", (context, eventName, data) -> {
            System.out.println("JavaScript heard " + eventName + ": \"" + data + "\"");
            // String.valueOf turns null into "null", so only an empty line is answered with
            // onError("empty config"); every other config comes back through onResponse.
            if (String.valueOf(data).isEmpty()) {
                context.callNativeModule("NativeAdapter", "onError", "empty config");
            } else {
                context.callNativeModule("NativeAdapter", "onResponse", data);
            }
        });
        // The path comes from the system property "configs", and Files.readAllLines reads that
        // file as UTF-8, one config per line.
        List<String> configs = Files.readAllLines(Paths.get(System.getProperty("configs")));
        Intent intent = new Intent().putStringArrayListExtra("configs", new ArrayList<>(configs));
        // setup() creates, starts and resumes the activity, then the chain pauses, stops and
        // destroys it, so the adapter sees onResume, onPause and destroy in that order.
        Robolectric.buildActivity(ExampleActivity.class, intent).setup().pause().stop().destroy();
    }
}
