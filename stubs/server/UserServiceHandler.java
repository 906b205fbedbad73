// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

import com.alibaba.fastjson.JSONObject;

public class UserServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)

    /** The red dots of the main screen: the user centre's while the caller has notices unread; no cash or friends bubble. */
    @Api("user/redHot/redHotQuery")
    Object redHotQuery(Call call) {
        JSONObject user = call.userOrNull();
        JSONObject answer = new JSONObject(true);
        answer.put("showRedDot", user != null && other(MessageServiceHandler.class).unread(user.getLongValue("userId")) > 0);
        answer.put("showGetCash", false);
        answer.put("showMakeFriends", false);
        answer.put("plazaFollow", false);
        return answer;
    }

    /** The main screen's business pop-ups: the stand-in holds no red packet and no guess for the user. */
    @Api("user/app/findNewFunc")
    Object findNewFunc(Call call) {
        return new JSONObject();
    }

    /** How many of the caller's notices are unread (the message entry's dot on the home tab). */
    @Api("user/msgCenter/queryMsgCount")
    Object queryMsgCount(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("newCount", other(MessageServiceHandler.class).unread(call.userId()));
        return answer;
    }

    /** A new user let the app notify: nothing to keep here (the push service is not rebuilt). */
    @Api("user/app/openNotice")
    Object openNotice(Call call) {
        call.user();
        return null;
    }

    /** The profile page of a user: who they are, their room and whether it is live, their fans and whether the caller follows them. */
    @Api("user/acct/info/homePage")
    Object homePage(Call call) {
        JSONObject user = store.user(call.number("userId", -1));
        if (user == null) throw new Fail(Fail.TOAST, "用户不存在");
        long userId = user.getLongValue("userId");
        JSONObject caller = call.userOrNull();
        ProgramServiceHandler programs = other(ProgramServiceHandler.class);
        JSONObject room = programs.room(user.getLongValue("programId"));
        JSONObject page = new JSONObject(true);
        page.put("nickname", user.getString("nickname"));
        page.put("headPic", user.getString("headPic"));
        page.put("sex", user.getIntValue("sex") == 1 ? "Male" : user.getIntValue("sex") == 2 ? "Female" : "");
        page.put("mySign", user.getString("signature"));
        page.put("userType", user.getString("userType"));
        page.put("userLevel", user.getIntValue("userLevel"));
        page.put("anchorLevel", user.getIntValue("anchorLevel"));
        page.put("city", user.getString("city"));
        page.put("programId", room == null ? 0 : room.getIntValue("programId"));
        page.put("isLiving", room != null && room.getBooleanValue("living"));
        page.put("livingCity", room == null ? "" : room.getString("city"));
        page.put("isFollowed", caller != null && store.following(caller.getLongValue("userId")).contains(userId));
        page.put("fansCount", String.valueOf(fans(userId)));
        boolean other = caller != null && caller.getLongValue("userId") != userId;
        page.put("canReport", other);
        page.put("canPrivateChat", other);
        page.put("showPrivateChat", other);
        return ProgramServiceHandler.complete(page, "nickname", "nickcolor", "headPic", "sex", "mySign", "fansCount", "prettyNum",
                "userType", "city", "royalPic", "age", "constellation", "livingCity", "locCity", "weekRankTop1HeadPic",
                "weekRankTop1UserId", "ipCity", "[]badgesPic", "[]bgImgs", "[]anchorBadges", "[]hobbyList", "[]homePageList");
    }

    /** How many users follow this one. */
    int fans(long userId) {
        int count = 0;
        for (java.util.Set<Long> followed : store.follows.values()) if (followed.contains(userId)) count++;
        return count;
    }



    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
