// Stand-in for OpenInstall: there is no install-attribution service here; an install comes with no channel data, and a
// link that opens the app carries its wake-up data in its own query (channel, data).
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(new AppData("", ""), null));
    }

    /** The link's channel and data go to the adapter; a link with neither has no wake-up data and the adapter is not called. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        AppData data = new AppData(intent.getData().getQueryParameter("channel"), intent.getData().getQueryParameter("data"));
        if (data.isEmpty()) return false;
        adapter.onWakeUp(data);
        return true;
    }
}
