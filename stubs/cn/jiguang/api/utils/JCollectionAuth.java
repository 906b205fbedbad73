// Stand-in for JCore JCollectionAuth: the user's consent to data collection (no collection here).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
    }
}
