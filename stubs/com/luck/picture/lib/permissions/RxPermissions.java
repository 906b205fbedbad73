// Stand-in for the PictureSelector fork's RxPermissions: asks no one; it reports whether the permissions are already granted.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String p : permissions) all &= granted(p);
        return Observable.just(all);
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean all = true;
        StringBuilder names = new StringBuilder();
        for (String p : permissions) {
            all &= granted(p);
            if (names.length() > 0) names.append(", ");
            names.append(p);
        }
        // shouldShowRequestPermissionRationale is always false here, while the library's combined
        // Permission sets it when any of the permissions needs a rationale.
        return Observable.just(new Permission(names.toString(), all, false));
    }
}
