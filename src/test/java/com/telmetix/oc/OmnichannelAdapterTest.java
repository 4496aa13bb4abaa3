/*
 * Checks OmnichannelAdapter under Robolectric by registering a JavaScript app with AppRegistry
 * under "NativeOmnichannelSdk". That app records each event it hears in heard and answers through
 * NativeAdapter methods, which the adapter hands on to an OmnichannelState that records into
 * answers. Work posted to the main looper runs only when idle() is called, so tests can check what
 * is held before setup and what flows after it. Each test gets a fresh live activity, and tearDown
 * clears the singleton and the static debug flag so no test sees another's adapter.
 */
package com.telmetix.oc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.AppRegistry;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OmnichannelAdapterTest {

    /** What JavaScript heard, and what reached each OmnichannelState, in order. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each entry is "state-name kind payload", so a test can tell which OmnichannelState got a
     * call; for example state("first").onError("x") adds "first error x".
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Built fresh in setUp and never finished there, so getInstance accepts it unless a test
     * finishes it.
     */
    private Activity activity;

    /**
     * All three callbacks append to answers, tagged with name.
     */
    private OmnichannelState state(String name) {
        return new OmnichannelState() {
            public void onResponse(String response) { answers.add(name + " response " + response); }
            public void onError(String error) { answers.add(name + " error " + error); }
            public void getEvents(String events) { answers.add(name + " events " + events); }
        };
    }

    /** Plays the JavaScript app: hears each config and answers it through NativeAdapter. */
    private void playJavaScript(String... methods) {
        // AppRegistry keeps one app per key and a later registration replaces an earlier one, so a
        // test that calls this again overrides the app that setUp registered.
        AppRegistry.registerComponent("NativeOmnichannelSdk", (context, eventName, data) -> {
            // Entries look like "OmniChannelJSAdapter:config", the event name followed by the
            // payload.
            heard.add(eventName + ":" + data);
            for (String method : methods) {
                // Each named method is called in order with the same data, so ("onResponse",
                // "onError") on "x" gives "first response x" and then "first error x".
                context.callNativeModule("NativeAdapter", method, data);
            }
        });
    }

    /**
     * Runs every task queued on the main looper; until then, posted setup work has not happened,
     * which is why heard is still empty straight after initSDK.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the adapter as an app does, with "first" as its state, and lets setup finish. */
    private OmnichannelAdapter start(String config) {
        OmnichannelAdapter adapter = OmnichannelAdapter.getInstance(activity);
        adapter.initSDK(config, state("first"));
        idle();
        return adapter;
    }

    /**
     * Reads a private field by reflection, so renaming that field makes getDeclaredField throw
     * NoSuchFieldException and fails the test.
     */
    private static Object field(OmnichannelAdapter adapter, String name) throws Exception {
        java.lang.reflect.Field field = OmnichannelAdapter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(adapter);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // By default the app answers every config with onResponse only.
        playJavaScript("onResponse");
    }

    @After
    public void tearDown() {
        // Both calls reset static state; without them, the next test would get this test's adapter
        // or its debug setting.
        OmnichannelAdapter.clearInstance();
        OmnichannelAdapter.setDebugEnabled(false);
    }

    @Test
    public void getInstanceRejectsDeadActivitiesAndRepointsTheSingleton() {
        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup();
        destroyed.destroy();
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        assertNull(OmnichannelAdapter.getInstance(finishing));
        assertNull(OmnichannelAdapter.getInstance(destroyed.get()));

        OmnichannelAdapter adapter = OmnichannelAdapter.getInstance(activity);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(adapter, OmnichannelAdapter.getInstance(second));
        activity.finish();
        adapter.initSDK("config", state("first"));
        idle();
        assertEquals(List.of("OmniChannelJSAdapter:config"), heard);
    }

    @Test
    public void initSdkQueuesDuringSetupThenSendsStraightThrough() {
        OmnichannelAdapter adapter = OmnichannelAdapter.getInstance(activity);
        adapter.initSDK("one", state("first"));
        adapter.initSDK("two", state("second"));
        assertTrue(heard.isEmpty());
        idle();
        adapter.initSDK("three", state("third"));
        assertEquals(List.of("OmniChannelJSAdapter:one", "OmniChannelJSAdapter:two",
            "OmniChannelJSAdapter:three"), heard);
        assertEquals(List.of("first response one", "first response two", "first response three"),
            answers);
    }

    @Test
    public void configsSentBeforeInitSdkAreHeldUntilSetup() {
        OmnichannelAdapter adapter = OmnichannelAdapter.getInstance(activity);
        adapter.initChat("chat");
        adapter.dispatchEvent("event");
        idle();
        assertTrue(heard.isEmpty());
        adapter.initSDK("init", state("first"));
        idle();
        assertEquals(List.of("OmniChannelJSAdapter:init", "OmniChannelJSAdapter:chat",
            "OmniChannelJSAdapter:event"), heard);
    }

    @Test
    public void nativeAdapterCallsReachTheState() {
        // getOCEvents on the JavaScript side lands in the state's getEvents.
        playJavaScript("onResponse", "onError", "getOCEvents");
        start("x");
        assertEquals(List.of("first response x", "first error x", "first events x"), answers);
    }

    @Test
    public void resumeAndPauseReachTheRuntime() throws Exception {
        OmnichannelAdapter adapter = start("x");
        ReactInstanceManager manager = (ReactInstanceManager) field(adapter, "reactInstanceManager");
        adapter.onPause();
        assertEquals(LifecycleState.BEFORE_RESUME, manager.getLifecycleState());
        adapter.onResume();
        assertEquals(LifecycleState.RESUMED, manager.getLifecycleState());
    }

    @Test
    public void destroyTearsDownAndTheNextAdapterStartsAgain() throws Exception {
        OmnichannelAdapter adapter = start("one");
        ReactInstanceManager manager = (ReactInstanceManager) field(adapter, "reactInstanceManager");
        ReactRootView rootView = (ReactRootView) field(adapter, "reactRootView");
        assertTrue(rootView.isViewAttachedToReactInstance());

        adapter.destroy();
        assertFalse(rootView.isViewAttachedToReactInstance());
        assertTrue(manager.isDestroyed());
        adapter.dispatchEvent("lost");
        adapter.onResume();
        idle();
        assertEquals(List.of("OmniChannelJSAdapter:one"), heard);
        assertEquals(LifecycleState.BEFORE_CREATE, manager.getLifecycleState());

        // destroy alone, without clearInstance, makes getInstance build a new adapter, whose
        // answers go to the new state "third".
        OmnichannelAdapter next = OmnichannelAdapter.getInstance(activity);
        assertNotSame(adapter, next);
        next.initSDK("two", state("third"));
        idle();
        assertEquals(List.of("OmniChannelJSAdapter:one", "OmniChannelJSAdapter:two"), heard);
        assertEquals(List.of("first response one", "third response two"), answers);
    }

    @Test
    public void debugLinesAreLoggedOnlyWhileEnabled() {
        // Drops log lines from earlier steps so that only this test's lines are checked.
        ShadowLog.clear();
        OmnichannelAdapter.getInstance(activity).dispatchEvent("quiet");
        assertFalse(hasDebugLine());
        OmnichannelAdapter.setDebugEnabled(true);
        OmnichannelAdapter.getInstance(activity).dispatchEvent("loud");
        assertTrue(hasDebugLine());
    }

    /**
     * Only DEBUG-level lines under the tag "OmnichannelAdapter" count; other levels are ignored.
     */
    private static boolean hasDebugLine() {
        return ShadowLog.getLogsForTag("OmnichannelAdapter").stream()
            .anyMatch(item -> item.type == Log.DEBUG);
    }
}
