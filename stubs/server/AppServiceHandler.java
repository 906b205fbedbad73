// Part of the backend stand-in (Backend): the paths of the app's AppService (common/net/requestservice/AppService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)

    /**
     * What is new for this install: the home categories of the data file while the app holds another
     * version of them; login is not forced, the start ads are unchanged and the plain style is on.
     */
    @Api("user/app/findNews")
    Object findNews(Call call) {
        JSONObject answer = new JSONObject(true);
        JSONArray categories = new JSONArray();
        for (JSONObject category : store.list("categories")) {
            JSONObject tab = new JSONObject(true);
            tab.put("typeCode", category.getString("typeCode"));
            tab.put("typeName", category.getString("typeName"));
            categories.add(tab);
        }
        String version = "c" + Integer.toHexString(categories.toJSONString().hashCode());
        if (!version.equals(call.str("homeCategoryVersion"))) {
            JSONObject home = new JSONObject(true);
            home.put("homeCategories", categories);
            home.put("latestHomeCategoryVersion", version);
            answer.put("homeCategory", home);
        }
        answer.put("forceLogin", "False");
        answer.put("refreshStartAds", "False");
        answer.put("sessionIsExpired", call.sessionId().isEmpty() || call.userOrNull() != null ? "False" : "True");
        answer.put("showBlack", false);
        return ProgramServiceHandler.complete(answer, "rongAppKey", "rongAppType");
    }



    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
