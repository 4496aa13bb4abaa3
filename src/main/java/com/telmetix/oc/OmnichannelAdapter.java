/*
 * Hosts a headless React Native runtime inside an Android activity and passes string configs from
 * Java to JavaScript. getInstance hands out a class-level singleton, and initSDK builds the
 * ReactInstanceManager once. Configs sent before the React context exists wait in
 * pendingInitConfig and pendingEvents until the instance event listener drains them. Replies
 * travel back through OmnichannelReactPackage and OmnichannelJsAdapter to the OmnichannelState
 * passed to the first initSDK. destroy tears everything down, and the next getInstance then builds
 * a new adapter.
 */
package com.telmetix.oc;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.jscexecutor.JSCExecutorFactory;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class OmnichannelAdapter {

    private static final String TAG = "OmnichannelAdapter";
    private static final String JS_ADAPTER = "OmniChannelJSAdapter";
    /**
     * Used only in log output and reset to zero by clearInstance.
     */
    private static final AtomicInteger sdkInitCount = new AtomicInteger(0);
    /**
     * Gates only the debug-level log calls; logError always writes.
     */
    private static boolean debugEnabled = false;

    /**
     * Volatile so that a singleton replaced or cleared under the class lock is visible to readers
     * on other threads.
     */
    private static volatile OmnichannelAdapter INSTANCE;
    /**
     * Weak so the adapter does not hold the activity alive; every read goes through getActivity,
     * which also rejects a finishing or destroyed activity.
     */
    private WeakReference<Activity> activityRef;
    private ReactInstanceManager reactInstanceManager;
    private ReactContext reactContext;
    private ReactRootView reactRootView;

    /**
     * Together with isInitializingReactContext this gives three stages: neither set means setup
     * must start, initializing means queue and wait, initialized means emit directly.
     */
    private boolean isReactContextInitialized = false;
    private boolean isInitializingReactContext = false;
    /**
     * Set only by destroyInternal and cleared only by resetState; while true, checkDestroyed turns
     * the public operations into no-ops.
     */
    private boolean isDestroyed = false;

    /**
     * First config of a setup, emitted ahead of everything in pendingEvents once the context is
     * ready.
     */
    private String pendingInitConfig;
    /**
     * FIFO of configs that arrived before the React context existed, drained in arrival order by
     * the ready listener.
     */
    private final Queue<String> pendingEvents = new ConcurrentLinkedQueue<>();
    private OmnichannelState ocState;

    private OmnichannelAdapter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    private static void log(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    private static void log(String message, Throwable t) {
        if (debugEnabled) {
            Log.d(TAG, message, t);
        }
    }

    private static void logError(String message) {
        Log.e(TAG, message);
    }

    private static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Returns null for a missing, finishing or destroyed activity, so callers must check the
     * result. A live instance is kept and only repointed at the new activity, so its React runtime
     * survives a change of activity.
     */
    public static synchronized OmnichannelAdapter getInstance(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            logError("getInstance: Provided activity is invalid.");
            return null;
        }

        if (INSTANCE == null || INSTANCE.isDestroyed) {
            log("getInstance: Creating new instance (null or destroyed).");
            // SoLoader is loaded before construction so React's native libraries are in place when
            // initSDK builds the runtime.
            initSoLoader(activity);
            INSTANCE = new OmnichannelAdapter(activity);
        } else {
            INSTANCE.activityRef = new WeakReference<>(activity);
            log("getInstance: Activity reference updated.");
        }

        return INSTANCE;
    }

    /**
     * Destroys the current singleton and nulls it, so the next getInstance creates a new adapter.
     */
    public static synchronized void clearInstance() {
        if (INSTANCE != null) {
            log("clearInstance: Clearing existing instance.");
            INSTANCE.destroyInternal();
            INSTANCE = null;
            sdkInitCount.set(0);
            log("clearInstance: Singleton cleared.");
        }
    }

    /**
     * Tries the merged so-mapping first and falls back to a plain init only when a native library
     * fails to link. All failures are logged rather than thrown, so a broken load only shows later
     * when React setup runs.
     */
    private static void initSoLoader(Activity activity) {
        if (SoLoader.isInitialized()) {
            return;
        }

        try {
            log("initSoLoader: Initializing SoLoader.");
            SoLoader.init(activity, OpenSourceMergedSoMapping.INSTANCE);
        } catch (UnsatisfiedLinkError e) {
            log("initSoLoader: Primary failed, trying fallback.", e);
            try {
                SoLoader.init(activity, false);
                log("initSoLoader: Fallback successful.");
            } catch (Exception ex) {
                logError("initSoLoader: Fallback failed.", ex);
            }
        } catch (Exception e) {
            logError("initSoLoader: Unexpected error.", e);
        }
    }

    /**
     * Returns null rather than throwing, and each caller aborts on null.
     */
    private Activity getActivity() {
        Activity activity = (activityRef != null) ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            logError("getActivity: Activity is invalid.");
            return null;
        }
        return activity;
    }

    /**
     * Returns the adapter to a never-initialized state bound to the given activity, dropping the
     * old manager references without destroying them.
     */
    private void resetState(Activity activity) {
        if (activity == null) {
            logError("resetState: Provided activity is null");
            return;
        }

        activityRef = new WeakReference<>(activity);
        reactInstanceManager = null;
        reactRootView = null;
        reactContext = null;
        ocState = null;
        pendingInitConfig = null;
        pendingEvents.clear();
        isReactContextInitialized = false;
        isInitializingReactContext = false;
        isDestroyed = false;
    }

    /**
     * Starts React setup, or forwards or queues the config if setup is done or underway. Example:
     * two calls before the context is ready put the first config in pendingInitConfig and the
     * second in pendingEvents; when ready, the first is emitted, then the second.
     */
    public synchronized void initSDK(String initConfig, OmnichannelState state) {
        sdkInitCount.incrementAndGet();
        log("initSDK called count: " + sdkInitCount.get());

        // A reset needs a live activity from activityRef; without one, the call is dropped.
        if (isDestroyed) {
            log("initSDK: Adapter destroyed, resetting.");
            Activity activity = getActivity();
            if (activity == null) {
                logError("initSDK: Cannot reset - Activity is invalid.");
                return;
            }
            resetState(activity);
        }

        Activity activity = getActivity();
        if (activity == null) {
            logError("initSDK: Activity is invalid.");
            return;
        }

        initSoLoader(activity);

        if (isReactContextInitialized) {
            log("initSDK: React context already initialized. Calling initChat.");
            initChat(initConfig);
            return;
        }

        if (isInitializingReactContext) {
            log("initSDK: Initialization in progress. Queuing initConfig.");
            // Configs that arrive during setup join the queue, so they are emitted after
            // pendingInitConfig.
            pendingEvents.add(initConfig);
            return;
        }

        log("initSDK: Starting React Native setup.");
        isInitializingReactContext = true;
        pendingInitConfig = initConfig;
        // The first non-null state is kept; states from later calls are ignored until destroy or
        // reset sets ocState back to null.
        if (ocState == null) {
            ocState = state;
        }
        setupReactNative(activity);
    }

    private void setupReactNative(Activity activity) {
        // The application's package list plus the adapter's own package, which registers
        // OmnichannelJsAdapter wired to ocState.
        List<ReactPackage> packages = new PackageList(activity.getApplication()).getPackages();
        packages.add(new OmnichannelReactPackage(ocState));

        reactRootView = new ReactRootView(activity);
        log("setupReactNative: ReactRootView initialized.");

        try {
            // Loads the JS bundle from the packaged asset, runs it on JSC and starts in the
            // RESUMED lifecycle state.
            reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setBundleAssetName("lcw.index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(packages)
                .setJavaScriptExecutorFactory(new JSCExecutorFactory("JSC", ""))
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

            // Runs once the context is ready. The flags flip first so that the initChat and
            // dispatchEvent calls below emit directly instead of queuing again.
            // It holds the adapter's lock, so a config that initSDK queues cannot miss the drain.
            reactInstanceManager.addReactInstanceEventListener((ReactContext context) -> {
                synchronized (OmnichannelAdapter.this) {
                    log("React context initialized.");
                    reactContext = context;
                    isReactContextInitialized = true;
                    isInitializingReactContext = false;

                    if (pendingInitConfig != null) {
                        initChat(pendingInitConfig);
                        pendingInitConfig = null;
                    }

                    while (!pendingEvents.isEmpty()) {
                        dispatchEvent(pendingEvents.poll());
                    }
                }
            });

            // Starting the application on the root view triggers context creation and so the
            // listener above.
            reactRootView.startReactApplication(reactInstanceManager, "NativeOmnichannelSdk", null);
            log("setupReactNative: Application started.");
        } catch (Exception e) {
            logError("setupReactNative: Failed to initialize ReactInstanceManager.", e);
            if (reactInstanceManager != null) {
                reactInstanceManager.destroy();
            }
            reactInstanceManager = null;
            isReactContextInitialized = false;
            isInitializingReactContext = false;
        }
    }

    /**
     * Same as dispatchEvent, plus its own destroyed and activity checks.
     */
    public synchronized void initChat(String config) {
        if (checkDestroyed("initChat")) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            logError("initChat: Activity invalid.");
            return;
        }

        log("initChat: Dispatching config.");
        dispatchEvent(config);
    }

    /**
     * Emits the string as a JS device event named by JS_ADAPTER when the context is ready, and
     * queues it otherwise. If the activity is invalid the string is dropped, not queued.
     */
    public synchronized void dispatchEvent(String config) {
        if (checkDestroyed("dispatchEvent")) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            logError("dispatchEvent: Activity invalid, aborting.");
            return;
        }

        if (reactInstanceManager != null && isReactContextInitialized && reactContext != null) {
            try {
                reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(JS_ADAPTER, config);
                log("dispatchEvent: Sent config.");
            } catch (Exception e) {
                // An emit failure is logged and the config is not retried.
                logError("dispatchEvent: Error dispatching config.", e);
            }
        } else {
            log("dispatchEvent: Context not ready. Queuing config.");
            pendingEvents.add(config);
        }
    }

    /**
     * Forwards the host activity's resume to React; does nothing before setup has created the
     * manager.
     */
    public synchronized void onResume() {
        if (checkDestroyed("onResume")) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && reactInstanceManager != null) {
            reactInstanceManager.onHostResume(activity);
            log("onResume: React resumed.");
        }
    }

    public synchronized void onPause() {
        if (checkDestroyed("onPause")) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && reactInstanceManager != null) {
            reactInstanceManager.onHostPause(activity);
            log("onPause: React paused.");
        }
    }

    /**
     * Idempotent: a second call returns at once because isDestroyed is already set.
     */
    private synchronized void destroyInternal() {
        if (isDestroyed) {
            log("destroyInternal: Already destroyed.");
            return;
        }

        log("destroyInternal: Cleaning up.");

        try {
            if (reactInstanceManager != null) {
                // The root view is detached from the manager before the manager is destroyed.
                if (reactRootView != null && reactRootView.isViewAttachedToReactInstance()) {
                    reactInstanceManager.detachRootView(reactRootView);
                    log("destroyInternal: Root view detached.");
                }

                reactInstanceManager.destroy();

                Activity activity = getActivity();
                if (activity != null) {
                    reactInstanceManager.onHostDestroy(activity);
                }
            }

            if (reactRootView != null) {
                reactRootView.removeAllViews();
                reactRootView.unmountReactApplication();
            }
        } catch (Exception e) {
            logError("destroyInternal: Exception during cleanup.", e);
        } finally {
            reactInstanceManager = null;
            reactRootView = null;
            reactContext = null;
            pendingEvents.clear();

            ocState = null;
            pendingInitConfig = null;
            isReactContextInitialized = false;
            isInitializingReactContext = false;
            isDestroyed = true;
        }
        log("destroyInternal: Adapter state cleaned.");
    }

    /**
     * Delegates to the static clearInstance, which destroys whichever adapter is the current
     * singleton, not necessarily this one.
     */
    public synchronized void destroy() {
        clearInstance();
    }

    /**
     * Logs which operation was skipped so an aborted call can be traced.
     */
    private boolean checkDestroyed(String methodName) {
        if (isDestroyed) {
            log(methodName + ": Adapter is destroyed, operation aborted.");
            return true;
        }
        return false;
    }
}
