// Stand-in for the OPPO store's billing module (route /oppopay/service/OppoPayManager): billing is not
// rebuilt here, so every order ends unpaid; the app hears the failed payment result its pay handlers share.
package com.veldalin.oppopay;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldalin.lingmeng.common.bean.beans.OppoPayInfo;
import com.veldalin.lingmeng.common.bean.events.PayResultEvent;
import com.veldalin.lingmeng.common.interfaces.services.OppoPayService;
import com.veldalin.lingmeng.common.utils.BusiConstant;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/oppopay/service/OppoPayManager")
public class OppoPayManager implements OppoPayService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initSDK(Context context) {
    }

    @Override
    public void oppoPay(Activity activity, OppoPayInfo payInfo, String orderNo) {
        EventBus.getDefault().post(new PayResultEvent(BusiConstant.PayResult.WX_PAY_FAIL.name()));
    }

    @Override
    public void onExit(Activity activity) {
    }
}
