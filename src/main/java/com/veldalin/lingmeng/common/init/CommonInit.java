/*
 * Keeps the common library's shared state in one instance: the Application, the activity in front,
 * a count of started activities, the server base URL, SDK mode, a program id and a client version
 * object. init() has to run first, since getApp, getContext and getCurrentActivity return null
 * until it does. Its lifecycle callbacks are what keep the activity fields current afterwards. The
 * remaining setters just store values for other code to read.
 */
package com.veldalin.lingmeng.common.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.veldalin.lingmeng.common.BuildConfig;
import com.veldalin.lingmeng.common.interfaces.CommonListener;
import com.veldalin.lingmeng.common.manager.ActivitiesManager;
import com.veldalin.lingmeng.common.network.GeneralNetStatusReceiver;
import com.veldalin.lingmeng.common.utils.SessionUtils;

/**
 * The common library's process-wide state, set up by the app at start. Kotlin callers use both
 * CommonInit.instance and CommonInit.getInstance(), Java callers CommonInit.Companion.getInstance().
 */
public class CommonInit {
    public static final CommonInit instance = new CommonInit();
    public static final Companion Companion = new Companion();

    private CommonListener commonListener;
    private Application app;
    private Activity currentActivity;
    private int startedActivities;
    /**
     * Starts at production, so getBaseUrl is usable before setBaseUrlByMode is called.
     */
    private String baseUrl = BuildConfig.SERVICE_BASE_URL_PRODUCT;
    private boolean inSDK;
    private String sdkType;
    private int programId;
    private Object clientVersionInfo;

    public static CommonInit getInstance() {
        return instance;
    }

    public CommonListener getCommonListener() {
        return commonListener;
    }

    public void setCommonListener(CommonListener commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Keeps the application, starts the image pipeline (PartyLibraryInit), listens to the network (GeneralNetStatusReceiver), and follows its
     * activities: the one in front, the open ones (ActivitiesManager) and whether any is started.
     */
    public void init(Application application) {
        // app is never reset, so later calls return here and never register a second receiver or
        // set of callbacks.
        if (app != null) {
            return;
        }
        app = application;
        PartyLibraryInit.Companion.getInstance().initComponent(application);
        application.registerReceiver(new GeneralNetStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivitiesManager.INSTANCE.addActivity(activity);
                // Set on create and again on resume, so it follows whichever activity last came to
                // the front.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped. When A opens B, B starts (2) before A stops (1),
                // so isAppOnForeground stays true through the switch and turns false only when the
                // last one stops.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivitiesManager.INSTANCE.removeActivity(activity);
                // Replaced only when the destroyed activity was current; the replacement is
                // whatever ActivitiesManager reports after the removal.
                if (currentActivity == activity) {
                    currentActivity = ActivitiesManager.INSTANCE.getCurrentActivity();
                }
            }
        });
    }

    public Application getApp() {
        return app;
    }

    /**
     * Same object as getApp, typed as Context; null before init.
     */
    public Context getContext() {
        return app;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isAppOnForeground() {
        return startedActivities > 0;
    }

    /**
     * In debug mode the server is the address chosen on the environment screen (SessionUtils.url),
     * if any; otherwise the production server.
     */
    public void setBaseUrlByMode(boolean debug) {
        // Outside debug, SessionUtils is not read and production is always used; in debug an unset
        // address also falls back to production.
        String url = debug ? SessionUtils.INSTANCE.getUrl() : "";
        baseUrl = url.isEmpty() ? BuildConfig.SERVICE_BASE_URL_PRODUCT : url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean getInSDK() {
        return inSDK;
    }

    public String getSdkType() {
        return sdkType;
    }

    /**
     * Set by the app that embeds this one as an SDK.
     */
    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
        // inSDK turns true on the first call, and nothing in this class sets it back.
        this.inSDK = true;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public Object getClientVersionInfo() {
        return clientVersionInfo;
    }

    public void setClientVersionInfo(Object clientVersionInfo) {
        this.clientVersionInfo = clientVersionInfo;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the same object as the static instance field and getInstance(), so every call
         * style shares one state.
         */
        public CommonInit getInstance() {
            return instance;
        }
    }
}
