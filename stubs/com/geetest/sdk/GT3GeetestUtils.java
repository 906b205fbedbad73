// Stand-in for Geetest GT3 GT3GeetestUtils: the captcha service is not available here; the flow starts (onButtonClick) but the captcha itself reports failure, so no result is ever validated.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {

    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.getListener() != null) config.getListener().onButtonClick();
    }

    public void getGeetest() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("-1", "captcha not available"));
        }
    }

    public void dismissGeetestDialog() {
    }

    public void showFailedDialog() {
    }

    public void destory() {
        config = null;
    }
}
