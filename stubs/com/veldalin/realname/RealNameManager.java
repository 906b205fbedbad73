// Stand-in for the real-name verification module (route /realname/service/RealNameManager): the
// verification service is not rebuilt here, so every attempt ends not verified ("fail") through the
// callback the settings screen handles.
package com.veldalin.realname;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldalin.lingmeng.common.interfaces.RealCallBack;
import com.veldalin.lingmeng.common.sdk.interfaces.IRealNameService;

@Route(path = "/realname/service/RealNameManager")
public class RealNameManager implements IRealNameService {
    private RealCallBack callback;

    @Override
    public void init(Context context) {
    }

    @Override
    public String getTag() {
        return "RealNameManager";
    }

    @Override
    public void initSDK(Context context) {
    }

    @Override
    public void destroy() {
        callback = null;
    }

    @Override
    public void startActivitiy(Activity activity, int requestCode, String agreementCode, String title, String agreementContent) {
        notVerified();
    }

    @Override
    public void getTokenAndStart(Activity activity) {
        notVerified();
    }

    @Override
    public void setRealCallback(RealCallBack callback) {
        this.callback = callback;
    }

    private void notVerified() {
        if (callback != null) callback.onCallback("fail", "实名认证暂不可用，未认证");
    }
}
