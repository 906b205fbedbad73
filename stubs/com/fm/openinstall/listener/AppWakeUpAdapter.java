// Stand-in for OpenInstall AppWakeUpAdapter: receives the data a wake-up link carried.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
