package com.veldalin.lingmeng.common.utils.permission.rxpermission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for permissions and emits the answer; a headless fragment receives it from the system.
 */
class RxPermissions(activity: Activity) {

    private val activity = activity as FragmentActivity

    /**
     * One answer for all [permissions]: granted when each is.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString(", ")
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true, false))
        }
        val fragment = requestFragment()
        return fragment.subject.take(1).doOnSubscribe { fragment.ask(arrayOf(*permissions)) }
    }

    private fun requestFragment(): RequestFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as? RequestFragment)?.let { return it }
        val fragment = RequestFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class RequestFragment : Fragment() {
        val subject: PublishSubject<Permission> = PublishSubject.create()

        fun ask(permissions: Array<String>) {
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val rationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), it) }
            subject.onNext(Permission(permissions.joinToString(", "), granted, rationale))
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
