/*
 * Gives EventBus a prebuilt list of the event-handling methods in the square feature's activities
 * and fragments, so their registration needs no reflective scan. A static block fills a
 * class-keyed map once, and getSubscriberInfo only reads it. Every method listed here runs on the
 * main thread.
 */
package com.veldalin.square;

import com.veldalin.lingmeng.common.bean.beans.RefreshResult;
import com.veldalin.lingmeng.common.bean.beans.ShareObject;
import com.veldalin.lingmeng.common.bean.events.ClearVideoListEvent;
import com.veldalin.lingmeng.common.bean.events.DynamicChangeBean;
import com.veldalin.lingmeng.common.bean.events.DynamicDeleteEvent;
import com.veldalin.lingmeng.common.bean.events.EventAction;
import com.veldalin.lingmeng.common.bean.events.EventCloseSoft;
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SquareEventBusIndex implements SubscriberInfoIndex {
    /**
     * Filled only by putIndex during static initialisation; each subscriber class maps to one
     * SimpleSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // EventCloseSoft also reaches DynamicDetailActivity.hideSoft, so one post reaches both
        // while both are registered.
        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.activity.DynamicLeafActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hideSoft", EventCloseSoft.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareObject.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("notificeSubscribe", EventAction.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.activity.DynamicDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hideSoft", EventCloseSoft.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshResult", ShareObject.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("praise", PraiseCommentForm.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.fragments.VideoListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("clearVideoList", ClearVideoListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.fragments.DynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshResult", ShareObject.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("dynamicChange", DynamicChangeBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("postDelete", DynamicDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventBusAction", EventAction.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veldalin.lingmeng.squares.fragments.AnchorPublicVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshResult", RefreshResult.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Reusing a subscriber class would overwrite its earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not indexed above.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
