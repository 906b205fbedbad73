package com.veldalin.lingmeng.common.init;

import com.veldalin.lingmeng.common.interfaces.CommonListener;

/**
 * The common library's process-wide state, set up by the app at start. Kotlin callers use both
 * CommonInit.instance and CommonInit.getInstance(), Java callers CommonInit.Companion.getInstance().
 */
public class CommonInit {
    public static final CommonInit instance = new CommonInit();
    public static final Companion Companion = new Companion();

    private CommonListener commonListener;

    public static CommonInit getInstance() {
        return instance;
    }

    public CommonListener getCommonListener() {
        return commonListener;
    }

    public void setCommonListener(CommonListener commonListener) {
        this.commonListener = commonListener;
    }

    public static final class Companion {
        private Companion() {
        }

        public CommonInit getInstance() {
            return instance;
        }
    }
}
