/*
 * Maps each subscriber class to the names, event types and thread modes of its EventBus handler
 * methods, so registration can find handlers through a map lookup instead of scanning methods. A
 * static initializer fills one shared map through putIndex once, when the class is initialized,
 * and afterward getSubscriberInfo only reads it. An EventBus built with this index asks
 * getSubscriberInfo about a registering class. Because every entry turns on superclass checking,
 * it also asks about that class's superclasses. Each listed method name must match a real handler
 * taking the stated event type, since the library resolves each name to a method at registration.
 */
package com.veldalin.core;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Instances hold no state of their own, so every instance returns the same entries from the one
 * static map.
 */
public class CoreEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class and written only during static initialization. The JVM finishes
     * class initialization before any thread can call getSubscriberInfo, so later concurrent reads
     * see the full map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry passes true as the superclass flag, so after using this entry EventBus moves
        // on to the subscriber's superclass and asks the index again. Each handler names a method
        // and its single event parameter type. Renaming the handler or changing its parameter
        // without updating this line makes registration fail to find it.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.user.NewUserCenterFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshTypeTask", com.veldalin.lingmeng.common.bean.beans.FinishMissionBean.class, ThreadMode.MAIN),
        }));

        // PasswordActivity and BaseAdolescentActivity both list NoticeAdolescent for
        // NoticeAdolescentEvent, and each entry is kept under its own class key.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.user.adolescent.PasswordActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("NoticeAdolescent", com.veldalin.lingmeng.common.bean.events.NoticeAdolescentEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.user.number.NewUserNumberFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshSource", com.veldalin.lingmeng.common.bean.events.RefreshGNEvent.class, ThreadMode.MAIN),
        }));

        // A class with several handlers lists one SubscriberMethodInfo per method. Here a posted
        // TaskCloseEvent reaches closeEvent and a SignSuccessEvent reaches signSuccess, each on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareDialogFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("closeEvent", com.veldalin.lingmeng.common.bean.events.TaskCloseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("signSuccess", com.veldalin.lingmeng.common.bean.events.SignSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.player.AgoraPlayerFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("VideoEvent", com.veldalin.lingmeng.common.bean.events.VideoPlayerEvent.class, ThreadMode.MAIN),
        }));

        // PayResultEvent is listed for many classes, so one posted payment result is delivered to
        // every currently registered instance among them. Each of those deliveries happens on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveBindStatus", com.veldalin.lingmeng.common.bean.events.BindStatausEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveClose", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.NewReturnActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRechargeResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Because superclass checking is on, a registering subclass of BaseAdolescentActivity also
        // picks up NoticeAdolescent from this entry when the lookup climbs to this class.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.basic.controllers.BaseAdolescentActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("NoticeAdolescent", com.veldalin.lingmeng.common.bean.events.NoticeAdolescentEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("noticeSubscribe", com.veldalin.lingmeng.common.bean.events.EventAction.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.ReturnActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareCenterFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusAction", com.veldalin.lingmeng.common.bean.events.TabDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshTypeTask", com.veldalin.lingmeng.common.bean.beans.FinishMissionBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.user.card.NewMonthCardActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.TaskNewUserFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("notificeSubscribe", com.veldalin.lingmeng.common.bean.events.EventAction.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureDialogFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRechargeResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        // hideSoft receives an EventCloseSoft only while a PrivateFragment instance is registered;
        // EventBus skips unregistered objects, and this index plays no part in that.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.player.PrivateFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hideSoft", com.veldalin.lingmeng.common.bean.events.EventCloseSoft.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("notificeSubscribe", com.veldalin.lingmeng.common.bean.events.EventAction.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.fans.FansListFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshList", com.veldalin.lingmeng.common.bean.events.RefreshFansEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.TaskAchievementFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRechargeResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("signSuccess", com.veldalin.lingmeng.common.bean.events.SignSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("taskTypeChange", com.veldalin.lingmeng.common.bean.events.TaskChangeEvent.class, ThreadMode.MAIN),
        }));

        // getPackageState is the only handler here given no ThreadMode. The two-argument
        // constructor uses POSTING, so it runs on whatever thread posts the AwardTag, not
        // necessarily the main thread.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.HomePageFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hideRedPoint", com.veldalin.lingmeng.common.bean.events.EventMessageBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", com.veldalin.lingmeng.common.bean.events.RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getPackageState", com.veldalin.lingmeng.common.bean.beans.AwardTag.class),
            new SubscriberMethodInfo("switchTab", com.veldalin.lingmeng.common.bean.events.HomePageSwitchEvent.class, ThreadMode.MAIN),
        }));

        // PlayerActivity has the most handlers, with one method per event type. Posting a
        // RongConnectEvent, for example, invokes connectSuccess here and also on any registered
        // HomePageFragment.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateUserInfo", com.veldalin.lingmeng.common.bean.events.RefreshLiveUserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFansBadge", com.veldalin.lingmeng.common.bean.events.UpdateFansBadgeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("uploadMoreDialog", com.veldalin.lingmeng.common.bean.events.NoticeInviteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("privatePoint", com.veldalin.lingmeng.common.bean.events.EventMessageBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openChatInput", com.veldalin.lingmeng.common.bean.events.AttentionUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventBusAction", com.veldalin.lingmeng.common.bean.events.EventAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", com.veldalin.lingmeng.common.bean.events.RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRechargeResult", com.veldalin.lingmeng.common.bean.events.PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("firstRecharge", com.veldalin.lingmeng.common.bean.events.FirstRechargeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("checkAndShowGuardDialog", com.veldalin.lingmeng.common.bean.events.CheckAndShowGuardDialogEvent.class, ThreadMode.MAIN),
        }));

        // The extra arguments set priority 0 and sticky true. On registration, EventBus at once
        // delivers the last RefreshRunwayPriceChangeEvent sent with postSticky, if there is one,
        // and later posts follow as usual.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRefreshRunwayPriceChange", com.veldalin.lingmeng.common.bean.events.RefreshRunwayPriceChangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("notificeSubscribe", com.veldalin.lingmeng.common.bean.events.EventAction.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by the class the info reports, so a second entry for the same class would replace the
     * first; each class above appears only once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches give the map's own result, so an unlisted class comes back as null exactly
        // as HashMap.get returns it.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
