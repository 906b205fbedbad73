// Stand-in for JVerification LoginSettings: timeout, auto-finish and page event listener of a login.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    public void setTimeout(int timeout) {
    }

    public void setAutoFinish(boolean autoFinish) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
