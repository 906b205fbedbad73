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


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)
    // (their state and answers are in ChatRoomServiceHandler, chat rooms and friends, and PublishServiceHandler, the squares)

    private ChatRoomServiceHandler chat() {
        return other(ChatRoomServiceHandler.class);
    }

    @Api("user/chatroom/info/check")
    Object chatCheck(Call call) {
        return chat().check(call);
    }

    @Api("user/chatroom/info/create")
    Object chatCreate(Call call) {
        return chat().create(call);
    }

    @Api("user/chatroom/info/list")
    Object chatList(Call call) {
        return chat().list(call);
    }

    @Api("user/chatroom/basic/checkEnter")
    Object chatCheckEnter(Call call) {
        return chat().checkEnter(call);
    }

    @Api("user/chatroom/basic/enter")
    Object chatEnter(Call call) {
        return chat().enter(call);
    }

    @Api("user/chatroom/basic/leave")
    Object chatLeave(Call call) {
        return chat().leave(call);
    }

    @Api("user/chatroom/basic/userAlive")
    Object chatAlive(Call call) {
        return chat().alive(call);
    }

    @Api("user/chatroom/basic/sendPubMessage")
    Object chatSendPubMessage(Call call) {
        return chat().sendPubMessage(call);
    }

    @Api("user/chatroom/info/updateName")
    Object chatUpdateName(Call call) {
        return chat().updateName(call);
    }

    @Api("user/chatroom/info/updatePassword")
    Object chatUpdatePassword(Call call) {
        return chat().updatePassword(call);
    }

    @Api("user/chatroom/info/updateOpenStatus")
    Object chatUpdateOpenStatus(Call call) {
        return chat().updateOpenStatus(call);
    }

    @Api("user/chatroom/basic/saveOperate")
    Object chatSaveOperate(Call call) {
        return chat().saveOperate(call);
    }

    @Api("user/chatroom/basic/saveReport")
    Object chatReport(Call call) {
        return chat().report(call);
    }

    @Api("user/friend/queryFriends")
    Object chatQueryFriends(Call call) {
        return chat().queryFriends(call);
    }

    @Api("user/friend/queryFriend")
    Object chatQueryFriend(Call call) {
        return chat().queryFriend(call);
    }

    @Api("user/friend/requestFriend")
    Object chatRequestFriend(Call call) {
        return chat().requestFriend(call);
    }

    @Api("user/friend/acceptFriend")
    Object chatAcceptFriend(Call call) {
        return chat().acceptFriend(call);
    }

    @Api("user/friend/rejectFriend")
    Object chatRejectFriend(Call call) {
        return chat().rejectFriend(call);
    }

    @Api("user/friend/delFriend")
    Object chatDelFriend(Call call) {
        return chat().delFriend(call);
    }

    @Api("user/friend/queryChatInfo")
    Object chatQueryChatInfo(Call call) {
        return chat().queryChatInfo(call);
    }

    @Api("user/friend/queryIfNewUser")
    Object chatQueryIfNewUser(Call call) {
        return chat().queryIfNewUser(call);
    }

    @Api("user/friend/queryMakeFriendInfo")
    Object chatQueryMakeFriendInfo(Call call) {
        return chat().queryMakeFriendInfo(call);
    }

    @Api("user/friend/queryMatchAnchor")
    Object chatQueryMatchAnchor(Call call) {
        return chat().queryMatchAnchor(call);
    }

    @Api("user/msgCenter/queryFriendCount")
    Object chatQueryFriendCount(Call call) {
        return chat().queryFriendCount(call);
    }

    private PublishServiceHandler squares() {
        return other(PublishServiceHandler.class);
    }

    @Api("user/social/dynamicQuery")
    Object squaresDynamicQuery(Call call) {
        return squares().dynamicQuery(call);
    }

    @Api("user/social/followDynamicQuery")
    Object squaresFollowDynamicQuery(Call call) {
        return squares().followDynamicQuery(call);
    }

    @Api("user/social/myPostList")
    Object squaresMyPostList(Call call) {
        return squares().myPostList(call);
    }

    @Api("user/social/userPostlList")
    Object squaresUserPostList(Call call) {
        return squares().userPostList(call);
    }

    @Api("user/social/postDetail")
    Object squaresPostDetail(Call call) {
        return squares().postDetail(call);
    }

    @Api("user/social/deletePost")
    Object squaresDeletePost(Call call) {
        return squares().deletePost(call);
    }

    @Api("user/social/deleteVideo")
    Object squaresDeleteVideo(Call call) {
        return squares().deleteVideo(call);
    }

    @Api("user/social/praise")
    Object squaresPraise(Call call) {
        return squares().praise(call);
    }

    @Api("user/social/comment/comment")
    Object squaresComment(Call call) {
        return squares().comment(call);
    }

    @Api("user/social/comment/commentList")
    Object squaresCommentList(Call call) {
        return squares().commentList(call);
    }

    @Api("user/social/comment/leafCommentList")
    Object squaresLeafCommentList(Call call) {
        return squares().leafCommentList(call);
    }

    @Api("user/social/comment/commentPraise")
    Object squaresCommentPraise(Call call) {
        return squares().commentPraise(call);
    }

    @Api("user/social/newVideoList")
    Object squaresNewVideoList(Call call) {
        return squares().newVideoList(call);
    }

    @Api("user/social/userVideolList")
    Object squaresUserVideoList(Call call) {
        return squares().userVideoList(call);
    }

    @Api("user/social/myVideoList")
    Object squaresMyVideoList(Call call) {
        return squares().myVideoList(call);
    }

    @Api("user/social/videoDetail")
    Object squaresVideoDetail(Call call) {
        return squares().videoDetail(call);
    }

    @Api("user/social/videoCount")
    Object squaresVideoCount(Call call) {
        return squares().videoCount(call);
    }

    @Api("user/social/reportTypeList")
    Object squaresReportTypeList(Call call) {
        return squares().reportTypeList(call);
    }

    @Api("user/social/report")
    Object squaresReport(Call call) {
        return squares().report(call);
    }

    @Api("user/social/shareInfo")
    Object squaresShareInfo(Call call) {
        return squares().shareInfo(call);
    }

    @Api("user/msgCenter/queryInteractMsg")
    Object squaresQueryInteractMsg(Call call) {
        return squares().queryInteractMsg(call);
    }

    @Api("user/msgCenter/queryInteractCount")
    Object squaresQueryInteractCount(Call call) {
        return squares().queryInteractCount(call);
    }

    @Api("user/msgCenter/updateAllReadTime")
    Object squaresUpdateAllReadTime(Call call) {
        return squares().updateAllReadTime(call);
    }

    @Api("user/msgCenter/queryMsgInfo")
    Object squaresQueryMsgInfo(Call call) {
        return squares().queryMsgInfo(call);
    }


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
