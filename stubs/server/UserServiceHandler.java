// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)

    /**
     * The dynamic code of a protected account comes from a WeChat mini program, which is not rebuilt:
     * this stand-in hands out no auth token, so none is valid (1110 closes the code page).
     */
    @Api("user/acct/login/verifyCode")
    Object verifyCode(Call call) {
        throw new Fail(1110, "动态码验证已失效，请重新登录");
    }

    /** Verifies a number with its code and binds it to the caller (VerifyBind). */
    @Api("user/acct/info/checkUserMobile")
    Object checkUserMobile(Call call) {
        bindMobile(call, false);
        return null;
    }

    /** The youth-mode check: the caller's own number, or one bound to the caller once it is verified. */
    @Api("user/acct/info/multiCheckMobile")
    Object multiCheckMobile(Call call) {
        bindMobile(call, true);
        return null;
    }

    /** Verifies the caller's bound number with its code, before it is changed. */
    @Api("user/acct/info/checkBindMobile")
    Object checkBindMobile(Call call) {
        JSONObject user = call.user();
        if (!call.str("mobile").equals(user.getString("mobile"))) throw new Fail(Fail.TOAST, "该手机号不是当前绑定的手机号");
        other(AppServiceHandler.class).checkSms(call.str("mobile"), call.str("code"));
        return null;
    }

    private void bindMobile(Call call, boolean onlyOwn) {
        JSONObject user = call.user();
        String mobile = call.str("mobile");
        String bound = user.getString("mobile");
        if (onlyOwn && bound != null && !bound.isEmpty() && !bound.equals(mobile)) throw new Fail(Fail.TOAST, "该手机号不是当前绑定的手机号");
        JSONObject owner = store.userByMobile(mobile);
        if (owner != null && owner != user) throw new Fail(Fail.TOAST, "该手机号已绑定其他账号");
        other(AppServiceHandler.class).checkSms(mobile, call.str("code"));
        user.put("mobile", mobile);
    }

    /** The caller's details (NewUserDetailInfo), for the profile page. */
    @Api("user/acct/info/basic")
    Object basic(Call call) {
        JSONObject user = call.user();
        JSONObject info = profile(user);
        info.put("beans", user.getLongValue("coin"));
        info.putAll(level(user));
        info.putAll(royal(user));
        return info;
    }

    /**
     * The Mine tab (NewUserCenterInfo): the caller's profile, balances, level, royal state and entries
     * (the data file's mineFunctions). Its parts are Kotlin data classes, which fastjson builds through
     * their constructors: each non-null field is sent.
     */
    @Api("user/acct/info/basicV2")
    Object basicV2(Call call) {
        JSONObject user = call.user();
        JSONObject info = new JSONObject(true);
        JSONObject base = profile(user);
        base.put("userType", user.getString("userType"));
        base.put("badges", new JSONArray());
        base.put("changeCnt", 0);
        base.put("pnPic", "");
        info.put("baseInfo", base);
        info.put("beans", user.getLongValue("coin"));
        info.put("moCoin", user.getLongValue("moCoin"));
        JSONObject level = level(user);
        level.putAll(JSON.parseObject("{\"levelPic\":\"\",\"godLevel\":\"\",\"godPrefix\":\"\"}"));
        info.put("userLevelInfo", level);
        JSONObject royal = royal(user);
        royal.putAll(JSON.parseObject("{\"royalName\":\"\",\"royalLevelHtml\":\"\",\"nextRoyalName\":\"\",\"royalPic\":\"\",\"tmpRoyalLeftDays\":\"\"}"));
        info.put("royalLevelInfo", royal);
        info.put("firstRecharge", !user.getBooleanValue("recharged"));
        JSONArray functions = new JSONArray();
        for (JSONObject entry : store.list("mineFunctions")) {
            String only = entry.getString("userType");
            if (only != null && !only.equals(user.getString("userType"))) continue;
            JSONObject function = JSON.parseObject("{\"pic\":\"\",\"touchValue\":\"\"}");
            function.putAll(entry);
            functions.add(function);
        }
        info.put("functions", functions);
        info.put("monthCardInfo", JSON.parseObject("{\"bgPic\":\"\",\"expDate\":\"\"}"));
        info.put("redHotInfo", JSON.parseObject("{\"text\":\"\"}"));
        info.put("withdrawInfo", JSON.parseObject("{\"cash\":\"\",\"withdrawUrl\":\"\",\"clockResultType\":\"\",\"tomorrowMoney\":\"\","
                + "\"todayMoney\":\"\",\"clockInfo\":\"\",\"clockList\":[],\"phoneBillUrl\":\"\"}"));
        return info;
    }

    /** The caller's level and exp (UserLevelType). */
    @Api("user/acct/info/levelDetail")
    Object levelDetail(Call call) {
        JSONObject user = call.user();
        JSONObject level = level(user);
        JSONObject info = new JSONObject(true);
        info.put("level", level.get("userLevel"));
        info.put("exp", level.get("exp"));
        info.put("sjNeedExp", level.get("sjNeedExp"));
        info.put("isTopLevel", level.get("isTopLevel"));
        return info;
    }

    /** Profile edits: nickname, sign and gender (EditUserForm), an anchor's age, sign, hobbies and cities (AnchorInfoForm). */
    @Api("user/acct/info/update")
    Object update(Call call) {
        JSONObject user = call.user();
        if (call.body.containsKey("nickname") && call.str("nickname").trim().isEmpty()) throw new Fail(Fail.TOAST, "请填写昵称");
        String[][] fields = {{"nickname", "nickname"}, {"mySign", "mySign"}, {"sexType", "sex"}, {"age", "age"},
                {"constellation", "constellation"}, {"hobbies", "hobbies"}, {"livingProvince", "livingProvince"},
                {"livingCity", "livingCity"}, {"locProvince", "locProvince"}, {"locCity", "locCity"}};
        for (String[] field : fields) {
            if (call.body.get(field[0]) != null) user.put(field[1], call.str(field[0]));
        }
        return null;
    }

    /** What the anchor's info page edits (AnchorMaterialInfo). */
    @Api("user/acct/info/getUserUpdateInfo")
    Object getUserUpdateInfo(Call call) {
        JSONObject user = call.user();
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"locProvince", "locCity", "livingProvince", "livingCity", "age", "constellation", "mySign"}) {
            info.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        JSONArray hobbies = new JSONArray();
        String text = user.getString("hobbies");
        if (text != null) for (String hobby : text.split(",")) if (!hobby.isEmpty()) hobbies.add(hobby);
        info.put("hobbyList", hobbies);
        return info;
    }

    /** Turns showing the caller's location to others on or off. */
    @Api("user/acct/info/updateShowLocation")
    Object updateShowLocation(Call call) {
        JSONObject user = call.user();
        user.put("showLocation", !showLocation(user));
        JSONObject info = new JSONObject();
        info.put("showLocation", showLocation(user));
        return info;
    }

    private static boolean showLocation(JSONObject user) {
        return !Boolean.FALSE.equals(user.getBoolean("showLocation"));
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("userId", user.getLongValue("userId"));
        info.put("nickname", user.getString("nickname"));
        info.put("headPic", user.getString("headPic"));
        info.put("sex", user.getString("sex"));
        info.put("mySign", user.getString("mySign"));
        info.put("showLocation", showLocation(user));
        return info;
    }

    /** The user's level and the exp still needed for the next (the data file's userLevelExp: the exp each level starts at). */
    private JSONObject level(JSONObject user) {
        int level = user.getIntValue("userLevel");
        JSONArray table = store.data.getJSONArray("userLevelExp");
        boolean top = table == null || level + 1 >= table.size();
        long exp = top ? user.getLongValue("exp") : Math.max(user.getLongValue("exp"), table.getLongValue(level));
        JSONObject info = new JSONObject(true);
        info.put("userLevel", level);
        info.put("exp", exp);
        info.put("isTopLevel", top);
        info.put("nextLevelExp", top ? 0 : table.getLongValue(level + 1));
        info.put("sjNeedExp", top ? 0 : Math.max(0, table.getLongValue(level + 1) - exp));
        return info;
    }

    private static JSONObject royal(JSONObject user) {
        JSONObject info = new JSONObject(true);
        int royalLevel = user.getIntValue("royalLevel");
        info.put("royalLevel", royalLevel);
        info.put("royalStatus", royalLevel > 0 ? "Has" : "None");
        return info;
    }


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

    /** The operation pop-up after a sign-in: the store holds none, and the app shows none for an empty answer. */
    @Api("user/app/optPopupQuery")
    Object optPopupQuery(Call call) {
        return null;
    }

    /** The gift for coming from a download channel: the stand-in's installs come from none, so nothing pops up. */
    @Api("user/act/downloadGift/getChannelDownloadGift")
    Object getChannelDownloadGift(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("autoPop", false);
        return ProgramServiceHandler.complete(answer, "[]giftList", "backgroundPic");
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
        page.put("sex", user.getString("sex"));
        page.put("mySign", user.getString("mySign"));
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

    @Api("user/welfare/querySignAndWelfare")
    Object querySignAndWelfare(Call call) {
        return other(TaskServiceHandler.class).querySignAndWelfare(call);
    }

    @Api("user/sign/querySignInfo")
    Object querySignInfo(Call call) {
        return other(TaskServiceHandler.class).querySignInfo(call);
    }

    @Api("user/sign/querySignPopInfo")
    Object querySignPopInfo(Call call) {
        return other(TaskServiceHandler.class).querySignPopInfo(call);
    }

    @Api("user/sign/queryPrizeHis")
    Object queryPrizeHis(Call call) {
        return other(TaskServiceHandler.class).queryPrizeHis(call);
    }

    @Api("user/sign/changeNotifyMode")
    Object changeNotifyMode(Call call) {
        return other(TaskServiceHandler.class).changeNotifyMode(call);
    }

    @Api("user/welfare/querySignInV2")
    Object querySignIn(Call call) {
        return other(TaskServiceHandler.class).querySignIn(call);
    }

    @Api("user/welfare/saveSignInV2")
    Object saveSignIn(Call call) {
        return other(TaskServiceHandler.class).saveSignIn(call);
    }

    @Api("user/welfare/queryTaskTabInfo")
    Object queryTaskTabInfo(Call call) {
        return other(TaskServiceHandler.class).queryTaskTabInfo(call);
    }

    @Api({"user/welfare/queryRandomProgram", "user/welfare/queryRandomProgramV2"})
    Object queryRandomProgram(Call call) {
        return other(TaskServiceHandler.class).queryRandomProgram(call);
    }

    @Api("user/task/cashHomepagePop")
    Object queryCashHomepagePop(Call call) {
        return other(TaskServiceHandler.class).queryCashHomepagePop(call);
    }

    @Api("user/app/cashRedPop")
    Object saveCashRedPop(Call call) {
        return other(TaskServiceHandler.class).saveCashRedPop(call);
    }

    @Api("user/task/clockPop")
    Object clockCashPop(Call call) {
        return other(TaskServiceHandler.class).clockCashPop(call);
    }

    @Api("user/young/info")
    Object checkAdolescent(Call call) {
        return other(TaskServiceHandler.class).checkAdolescent(call);
    }

    @Api("user/app/userOneOpenInstall")
    Object userOneOpenInstall(Call call) {
        return other(TaskServiceHandler.class).userOneOpenInstall(call);
    }

    @Api("user/social/shareInfo")
    Object queryShareInfo(Call call) {
        return other(TaskServiceHandler.class).queryShareInfo(call);
    }

    @Api("user/act/packs/callBackPack")
    Object getBackGift(Call call) {
        return other(TaskServiceHandler.class).getBackGift(call);
    }

    @Api("user/act/packs/callBackThreeWelfare")
    Object callBackThreeWelfare(Call call) {
        return other(TaskServiceHandler.class).callBackThreeWelfare(call);
    }

    @Api("user/act/packs/saveBackOneWelfare")
    Object saveBackOneWelfare(Call call) {
        return other(TaskServiceHandler.class).saveBackOneWelfare(call);
    }

    @Api("user/act/packs/receiveTaskAward")
    Object receiveReturnTaskAward(Call call) {
        return other(TaskServiceHandler.class).receiveReturnTaskAward(call);
    }

}
