// Stand-in for the video engine's service (route /ZEGO/service/ZegoService): the video engine is not
// rebuilt here, so there is no engine session whose user info could be refreshed.
package com.veldalin.zego;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldalin.lingmeng.common.interfaces.services.ZegoService;

@Route(path = "/ZEGO/service/ZegoService")
public class ZegoServiceImpl implements ZegoService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void refreshUserInfo() {
    }
}
