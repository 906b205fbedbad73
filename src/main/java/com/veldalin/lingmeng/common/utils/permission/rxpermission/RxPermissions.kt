/*
 * Requests runtime permissions as an Observable. If every permission is already granted, it emits
 * at once. Otherwise, subscribing registers a callback with PermissionsHelper under one fixed
 * request code and then asks the system. The activity must pass the system's answer to
 * PermissionsHelper.result, which runs that callback and pushes a single Permission into the
 * subject.
 */
package com.veldalin.lingmeng.common.utils.permission.rxpermission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veldalin.lingmeng.common.utils.permission.data.PermissionsHelper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for permissions and emits the answer; the activity hands the system's answer on
 * (BaseActivity.onRequestPermissionsResult, PermissionsHelper).
 */
class RxPermissions(private val activity: Activity) {

    /**
     * One answer for all [permissions]: granted when each is.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString(", ")
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true, false))
        }
        val answer = PublishSubject.create<Permission>()
        // take(1) ends the stream after the first answer. The request is only made in
        // doOnSubscribe, so nothing is asked until something subscribes.
        return answer.take(1).doOnSubscribe {
            PermissionsHelper.await(REQUEST_CODE) { grantResults ->
                val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                // True when any permission still offers the rationale. False for all means each
                // was denied for good or granted.
                val rationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                answer.onNext(Permission(name, granted, rationale))
            }
            ActivityCompat.requestPermissions(activity, arrayOf(*permissions), REQUEST_CODE)
        }
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}
