// Stand-in for JVerification JVerificationInterface: one-tap phone sign-in needs the carrier's service, which is not available here; init does not succeed and every pre-fetch and login reports failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** Pre-fetch failed (success would be 7000). */
    private static final int CODE_PRE_LOGIN_FAILED = 7001;
    /** Login failed (success would be 6000, cancel 6002). */
    private static final int CODE_LOGIN_FAILED = 6001;
    private static final String NOT_AVAILABLE = "one-tap login is not available on this device";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(CODE_PRE_LOGIN_FAILED, NOT_AVAILABLE, null));
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(CODE_LOGIN_FAILED, NOT_AVAILABLE, "", null));
    }

    public static void dismissLoginAuthActivity() {
    }
}
