// Stand-in for the Aliyun player AliPlayerFactory: makes the (non-rendering) player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
