/*
 * Tells EventBus, ahead of time, which methods on each of the app's screens and dialogs receive
 * which event types, so registration can skip scanning those classes by reflection. A static block
 * fills one class-keyed map once, when the class is initialised. EventBus then calls
 * getSubscriberInfo for each class that registers, and reads the map without changing it. Each
 * entry pairs a method name with its event parameter type and delivery thread. A method renamed or
 * retyped in its class must be changed here too, or looking it up fails when that class registers.
 */
package com.veldalin.lmapp;

import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean;
import com.veldalin.lingmeng.common.bean.beans.RefreshResult;
import com.veldalin.lingmeng.common.bean.events.DeviceEvent;
import com.veldalin.lingmeng.common.bean.events.DynamicCodeEvent;
import com.veldalin.lingmeng.common.bean.events.LoginErrorEvent;
import com.veldalin.lingmeng.common.bean.events.LoginEvent;
import com.veldalin.lingmeng.common.bean.events.LoginFragmentDismissEvent;
import com.veldalin.lingmeng.common.bean.events.NeedCheckDynamicCodeEvent;
import com.veldalin.lingmeng.common.bean.events.NoticeRefreshSetting;
import com.veldalin.lingmeng.common.bean.events.RefreshGNEvent;
import com.veldalin.lingmeng.common.bean.events.TaskEvent;
import com.veldalin.lingmeng.common.bean.events.TickOutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class with at most one SubscriberInfo per class; written only in the
     * static block.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also check the superclass for subscriber methods; MAIN
        // delivers each event on the Android main thread whichever thread posted it.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.mainpage.UserCenterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshResult", RefreshResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshTypeTask", FinishMissionBean.class, ThreadMode.MAIN),
        }));

        // DynamicCodeEvent is also handled by SettingActivity, so one post of it reaches both
        // classes while both are registered.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.login.AuthCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dynamicCodeSwitch", DynamicCodeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.user.UserGoodNumberActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshSource", RefreshGNEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.user.SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dynamicCodeUpdate", DynamicCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refresh", NoticeRefreshSetting.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("needCheckCode", NeedCheckDynamicCodeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.login.GuideLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginDismiss", LoginFragmentDismissEvent.class),
        }));

        // LoginEvent is also delivered to MainActivity.loginChange below.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.UserRegisterAgreementActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.dialog.LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginError", LoginErrorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("alertHasBeenTickOut", TickOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateTaskDot", TaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceIdSuccess", DeviceEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    /**
     * A second entry for the same class would replace the first, since the map keeps one value per
     * key.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed here give null, which tells EventBus this index has nothing for them.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
