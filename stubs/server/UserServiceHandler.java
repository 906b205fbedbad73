// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserServiceHandler extends Handler {

    // ---- the session and the user's own info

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
        base.put("changeCnt", user.getIntValue("godChanges"));
        // A royal of level 9 and up (上神) shows the preset mysterious name until naming one (godChangeName).
        if (user.containsKey("godName")) base.put("godName", user.getString("godName"));
        else base.put("defaultGodName", user.getString("defaultGodName"));
        base.put("pnPic", "");
        info.put("baseInfo", base);
        info.put("beans", user.getLongValue("coin"));
        info.put("moCoin", user.getLongValue("moCoin"));
        JSONObject level = level(user);
        level.putAll(JSON.parseObject("{\"levelPic\":\"\",\"godLevel\":\"\",\"godPrefix\":\"\"}"));
        info.put("userLevelInfo", level);
        JSONObject royal = royal(user);
        royal.putAll(JSON.parseObject("{\"royalLevelHtml\":\"\",\"royalPic\":\"\",\"tmpRoyalLeftDays\":\"\"}"));
        // the names of the user's royal level and the next one: the data file's royalNames, by level (none past the last)
        JSONArray names = store.data.getJSONArray("royalNames");
        int royalLevel = royal.getIntValue("royalLevel");
        royal.put("royalName", royalLevel < names.size() ? names.getString(royalLevel) : "");
        royal.put("nextRoyalName", royalLevel + 1 < names.size() ? names.getString(royalLevel + 1) : "");
        // 元 still to recharge for the next level: the data file's royalRecharge (元 recharged to reach each level) less the user's paid orders
        JSONArray recharge = store.data.getJSONArray("royalRecharge");
        long paid = 0;
        for (JSONObject order : other(RechargeServiceHandler.class).orders)
            if (order.getLongValue("targetUserId") == user.getLongValue("userId") && "Paid".equals(order.getString("status"))) paid += order.getLongValue("money");
        royal.put("royalDiffValue", royalLevel + 1 < recharge.size() ? Math.max(0, recharge.getLongValue(royalLevel + 1) - paid) : 0);
        info.put("royalLevelInfo", royal);
        info.put("firstRecharge", !user.getBooleanValue("recharged"));
        JSONArray functions = new JSONArray();
        for (JSONObject entry : store.list("mineFunctions")) {
            String only = entry.getString("userType");
            if (only != null && !only.equals(user.getString("userType"))) continue;
            JSONObject function = JSON.parseObject("{\"pic\":\"\",\"touchValue\":\"\"}");
            function.putAll(entry);
            // The goods that came to the entry's page since it was last opened (cleanRedDot): its red dot with their count.
            int fresh = redDots(user.getLongValue("userId")).getOrDefault(entry.getString("code"), 0);
            JSONObject dot = new JSONObject();
            dot.put("showRedDot", fresh > 0);
            dot.put("text", fresh > 0 ? String.valueOf(fresh) : "");
            function.put("redHotInfo", dot);
            functions.add(function);
        }
        info.put("functions", functions);
        JSONObject card = monthCard(user.getLongValue("userId"));
        JSONObject cardInfo = JSON.parseObject("{\"bgPic\":\"\"}");
        cardInfo.put("holdCard", card != null);
        cardInfo.put("expDate", card == null ? "" : card.getString("expDate") + "到期");
        info.put("monthCardInfo", cardInfo);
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
        info.put("levelDetailUrl", backend.url() + "rules/level.html");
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
        JSONArray pictures = new JSONArray();
        for (Object each : pictures(user)) {
            JSONObject picture = (JSONObject) ((JSONObject) each).clone();
            picture.put("picUrl", backend.url() + picture.getString("picUrl"));
            pictures.add(picture);
        }
        info.put("backgroundPicList", pictures);
        return info;
    }

    /** The anchor's photo wall (the data file's pictures of the user: recordId, picUrl, reviewStatus). */
    private static JSONArray pictures(JSONObject user) {
        if (user.getJSONArray("pictures") == null) user.put("pictures", new JSONArray());
        return user.getJSONArray("pictures");
    }

    /** Takes a picture off the caller's photo wall (adding or replacing one takes the picker's upload). */
    @Api("user/acct/pic/delete")
    Object deleteAnchorPicture(Call call) {
        if (!pictures(call.user()).removeIf(each -> ((JSONObject) each).getString("recordId").equals(call.str("recordId")))) {
            throw new Fail(Fail.TOAST, "图片不存在");
        }
        return null;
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

    /** Names the caller's 上神 mark (royal level 9 and up), as many times as the user's changes allow; the page shows it with 上神. */
    @Api("user/acct/info/godChangeName")
    Object godChangeName(Call call) {
        JSONObject user = call.user();
        if (user.getIntValue("royalLevel") <= 8) throw new Fail(Fail.TOAST, "上神才能定制专属标识");
        if (user.getIntValue("godChanges") <= 0) throw new Fail(Fail.TOAST, "修改次数已用完");
        if (call.str("godName").trim().isEmpty()) throw new Fail(Fail.TOAST, "必须填写昵称");
        user.put("godName", call.str("godName") + "上神");
        user.put("godChanges", user.getIntValue("godChanges") - 1);
        return null;
    }

    // ---- the Mine tab's entries' red dots: a good put in the bag marks the entry of its page until that is opened

    /** The Mine tab's entry that shows each kind of good. */
    private static final Map<String, String> ENTRY_OF_KIND = new HashMap<>();

    static {
        ENTRY_OF_KIND.put("Car", "MyCar");
        ENTRY_OF_KIND.put("HeadFrame", "Dress");
        ENTRY_OF_KIND.put("CardFrame", "Dress");
        ENTRY_OF_KIND.put("ChatBubble", "Dress");
        ENTRY_OF_KIND.put("Badge", "MyBadge");
        ENTRY_OF_KIND.put("PrettyNum", "MyPrettyNum");
        ENTRY_OF_KIND.put("Coupon", "MyCard");
        ENTRY_OF_KIND.put("Discount", "MyCard");
    }

    /** Each user's entries with new goods: the entry's code to how many came. */
    private final Map<Long, Map<String, Integer>> redDots = new HashMap<>();

    private Map<String, Integer> redDots(long userId) {
        return redDots.computeIfAbsent(userId, id -> new HashMap<>());
    }

    @Api("user/acct/info/cleanRedDot")
    Object cleanRedDot(Call call) {
        redDots(call.userId()).remove(call.str("functionCode"));
        return null;
    }

    // ---- the main screen's prompts, the message count and the profile page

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

    /**
     * The main screen's business pop-ups (HomeHitBean), asked each time it shows, as after leaving a room: the
     * stand-in holds no red packet and no guess for the user. The app reads an empty object as no answer, so the
     * pop-up's kind is named, empty.
     */
    @Api("user/app/findNewFunc")
    Object findNewFunc(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("type", "");
        return answer;
    }

    /** The operation pop-up after a sign-in: the data file's (operationPopup), for new users if it says so; the app shows each id once. */
    @Api("user/app/optPopupQuery")
    Object optPopupQuery(Call call) {
        JSONObject user = call.userOrNull();
        JSONObject popup = store.data.getJSONObject("operationPopup");
        return user == null || popup.getBooleanValue("newUsersOnly") && !user.getBooleanValue("newUser") ? null : popup;
    }

    /** The new users who took their download channel's gift. */
    private final Set<Long> downloadGiftTaken = new java.util.HashSet<>();

    /**
     * The gift for coming from a download channel (the x-inf channel): a new user of a channel the data
     * file names (downloadGifts) gets its goods in the bag once, and the pop-up's button opens its room.
     */
    @Api("user/act/downloadGift/getChannelDownloadGift")
    Object getChannelDownloadGift(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("autoPop", false);
        JSONObject user = call.user();
        long userId = user.getLongValue("userId");
        for (JSONObject gift : store.list("downloadGifts")) {
            if (!gift.getString("channel").equals(call.inf.getString("channel")) || !user.getBooleanValue("newUser") || !downloadGiftTaken.add(userId)) continue;
            JSONArray shown = new JSONArray();
            for (Object goodsId : gift.getJSONArray("goodsIds")) {
                JSONObject goods = goods(((Number) goodsId).longValue());
                putInBag(userId, goods);
                JSONObject item = new JSONObject();
                item.put("goodsPic", goods.getString("pic") == null ? "" : goods.getString("pic"));
                shown.add(item);
            }
            answer.put("autoPop", true);
            answer.put("giftList", shown);
            answer.put("programId", gift.getIntValue("programId"));
        }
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

    /** How many times each device came back to the app after an hour or more away (wakeUp): the backend counts them, the app shows nothing. */
    public final Map<String, Integer> wakeUps = new HashMap<>();

    @Api("user/app/wakeUp")
    Object wakeUp(Call call) {
        wakeUps.merge(String.valueOf(call.inf.getString("deviceId")), 1, Integer::sum);
        return null;
    }

    /** Whether another user is offered a chat with this one (私信 on the home page and the room card): with a friend or an anchor. */
    boolean offersPrivateChat(JSONObject caller, JSONObject user) {
        long userId = user.getLongValue("userId");
        if (caller == null || caller.getLongValue("userId") == userId) return false;
        return "Anchor".equals(user.getString("userType"))
                || other(ChatRoomServiceHandler.class).friendsOf(caller.getLongValue("userId")).contains(userId);
    }

    /** Whether another user is offered a friend request with this one (加好友 on the home page and the room card): a user who isn't a friend yet, and no anchor (with whom a chat is offered). */
    boolean offersFriendRequest(JSONObject caller, JSONObject user) {
        long userId = user.getLongValue("userId");
        if (caller == null || caller.getLongValue("userId") == userId) return false;
        return !"Anchor".equals(user.getString("userType"))
                && !other(ChatRoomServiceHandler.class).friendsOf(caller.getLongValue("userId")).contains(userId);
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
        page.put("themeRoom", room != null && other(LiveRoomServiceHandler.class).theme(room.getIntValue("programId")) != null);
        page.put("livingCity", room == null ? "" : room.getString("city"));
        page.put("isFollowed", caller != null && store.following(caller.getLongValue("userId")).contains(userId));
        page.put("fansCount", String.valueOf(fans(userId)));
        boolean other = caller != null && caller.getLongValue("userId") != userId;
        page.put("canReport", other);
        page.put("canPrivateChat", other);
        page.put("showAddFriend", offersFriendRequest(caller, user));
        page.put("showPrivateChat", offersPrivateChat(caller, user));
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

    // ---- the room's draws, treasure boxes and egg settings

    /** The lucky wheel is a game whose server is not rebuilt (see LiveRoomServiceHandler.closed). */
    @Api({"user/moecoin/bigwheel/queryPageInfo", "user/moecoin/bigwheel/normalPage", "user/moecoin/bigwheel/seniorPage",
            "user/moecoin/bigwheel/rotate", "user/moecoin/bigwheel/useDoubleCard", "user/moecoin/bigwheel/rotateHis",
            "user/moecoin/bigwheel/carChip", "user/moecoin/bigwheel/mergeCar"})
    Object luckyWheel(Call call) {
        throw LiveRoomServiceHandler.closed("幸运转盘");
    }

    @Api({"user/moecoin/task/onlineTreasure", "user/moecoin/task/saveOnlineTreasure"})
    Object onlineTreasure(Call call) {
        throw LiveRoomServiceHandler.closed("在线宝箱");
    }

    // the theme room's online treasures (the data file's themeRoom.treasures): each opens when the user's time in that
    // room today reaches its minutes, and is claimed once a day for its awards (a gift to the room's bag, coins to moCoin)

    /** The treasures each user claimed: "userId|date|treasureCode". */
    private final Set<String> themeTreasuresTaken = new java.util.HashSet<>();

    private JSONObject themeRoom(int programId) {
        JSONObject theme = other(LiveRoomServiceHandler.class).theme(programId);
        if (theme == null) throw new Fail(Fail.TOAST, "这个直播间没有主题宝箱");
        return theme;
    }

    /** A treasure (TreasureVO): NotFinish with the seconds left to watch, NotReceive once watched, Received once claimed. */
    private JSONObject themeTreasure(long userId, JSONObject def) {
        JSONObject theme = store.data.getJSONObject("themeRoom");
        long watched = other(LiveRoomServiceHandler.class).watchedToday(userId, theme.getIntValue("programId"));
        long left = Math.max(0, (def.getLongValue("minutes") * 60_000 - watched + 999) / 1000);
        JSONObject treasure = new JSONObject(true);
        treasure.put("treasureCode", def.getString("treasureCode"));
        treasure.put("status", themeTreasuresTaken.contains(userId + "|" + LocalDate.now() + "|" + def.getString("treasureCode")) ? "Received"
                : left == 0 ? "NotReceive" : "NotFinish");
        treasure.put("ttl", left);
        return ProgramServiceHandler.complete(treasure, "awardName", "awardPic");
    }

    /** The user's first treasure not claimed today, or the last (Received) once all are. */
    JSONObject themeTreasure(long userId) {
        JSONObject treasure = null;
        for (Object def : store.data.getJSONObject("themeRoom").getJSONArray("treasures")) {
            treasure = themeTreasure(userId, (JSONObject) def);
            if (!"Received".equals(treasure.getString("status"))) break;
        }
        return treasure;
    }

    /** The theme room's treasure as the banner shows it (ThemeRoomTreasure), with the awards just claimed. */
    private JSONObject themeTreasureAnswer(long userId, JSONArray awards) {
        JSONObject answer = new JSONObject(true);
        answer.put("showAwardList", awards);
        answer.put("treasureVO", themeTreasure(userId));
        return answer;
    }

    @Api("user/moecoin/task/themeTreasure")
    Object themeTreasure(Call call) {
        themeRoom(call.integer("programId", 0));
        return themeTreasureAnswer(call.userId(), new JSONArray());
    }

    /** Claims an opened treasure once: its gifts go to the room's bag, its coins to moCoin; the answer shows them. */
    @Api("user/moecoin/task/saveThemeTreasure")
    Object saveThemeTreasure(Call call) {
        long userId = call.userId();
        JSONObject user = call.user();
        for (Object each : themeRoom(call.integer("programId", 0)).getJSONArray("treasures")) {
            JSONObject def = (JSONObject) each;
            if (!def.getString("treasureCode").equals(call.str("treasureCode"))) continue;
            JSONObject treasure = themeTreasure(userId, def);
            if ("Received".equals(treasure.getString("status"))) throw new Fail(Fail.TOAST, "宝箱已领取");
            if ("NotFinish".equals(treasure.getString("status"))) throw new Fail(Fail.TOAST, "再看" + (treasure.getLongValue("ttl") + 59) / 60 + "分钟直播就能领取");
            themeTreasuresTaken.add(userId + "|" + LocalDate.now() + "|" + def.getString("treasureCode"));
            JSONArray shown = new JSONArray();
            for (Object award : def.getJSONArray("awards")) {
                JSONObject item = (JSONObject) award;
                JSONObject show = new JSONObject(true);
                if (item.containsKey("giftId")) {
                    JSONObject gift = other(LiveRoomServiceHandler.class).gift(item.getIntValue("giftId"));
                    other(LiveRoomServiceHandler.class).addToBag(userId, item.getIntValue("giftId"), item.getIntValue("count"));
                    show.put("awardName", gift.getString("giftName") + "x" + item.getIntValue("count"));
                    show.put("awardPic", gift.getString("pic"));
                } else {
                    user.put("moCoin", user.getLongValue("moCoin") + item.getLongValue("moeCoin"));
                    show.put("awardName", item.getLongValue("moeCoin") + "萌币");
                    show.put("awardPic", "");
                }
                shown.add(show);
            }
            return themeTreasureAnswer(userId, shown);
        }
        throw new Fail(Fail.TOAST, "没有这个宝箱");
    }

    @Api({"user/acct/info/updateAnonymousHitEgg", "user/acct/info/updateLuckyHitEgg", "user/openBoxGameDeepSea"})
    Object eggAndDeepSea(Call call) {
        throw LiveRoomServiceHandler.closed("游戏");
    }

    // ---- chat rooms, friends, posts, comments, interactions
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

    @Api("user/chatroom/basic/userInfo")
    Object chatUserInfo(Call call) {
        return chat().userInfo(call);
    }

    @Api("user/chatroom/basic/saveReport")
    Object chatReport(Call call) {
        return chat().report(call);
    }

    @Api("user/chatroom/basic/listRank")
    Object chatWishRank(Call call) {
        return chat().wishRank(call);
    }

    @Api("user/chatroom/basic/saveDeFriend")
    Object chatPullBlack(Call call) {
        return chat().pullBlack(call);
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

    // ---- account, settings, wallet, recharge, store, cards

    /** What each user holds: the goods bought (data.json goods), each a bag item with its bagId, expiry and whether it is worn. */
    private final Map<Long, List<JSONObject>> bags = new HashMap<>();
    /** Each user's push switches that differ from on (code to open). */
    private final Map<Long, Map<String, Boolean>> pushSwitches = new HashMap<>();
    /** Applications to be an anchor, a guild or a business partner, by user id and type. */
    public final Map<String, JSONObject> applications = new HashMap<>();
    /** The month cards bought: user id to the card's state (expiry, the days claimed). */
    private final Map<Long, JSONObject> monthCards = new HashMap<>();

    public List<JSONObject> bag(long userId) {
        List<JSONObject> bag = bags.computeIfAbsent(userId, id -> new ArrayList<>());
        bag.removeIf(item -> LocalDate.parse(item.getString("expDate")).isBefore(LocalDate.now()));
        return bag;
    }

    private List<JSONObject> bag(long userId, String kind) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : bag(userId)) if (kind.equals(item.getString("kind"))) items.add(item);
        return items;
    }

    private JSONObject bagItem(long userId, long bagId) {
        for (JSONObject item : bag(userId)) if (item.getLongValue("bagId") == bagId) return item;
        throw new Fail(Fail.TOAST, "没有这件物品");
    }

    public JSONObject goods(long goodsId) {
        for (JSONObject goods : store.list("goods")) if (goods.getLongValue("goodsId") == goodsId) return goods;
        throw new Fail(Fail.TOAST, "商品不存在");
    }

    private List<JSONObject> goodsOf(String kind) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject goods : store.list("goods")) if (kind.equals(goods.getString("kind"))) items.add(goods);
        return items;
    }

    /**
     * Takes the price from one of the caller's balances, or answers [shortCode] when it is short: "coin" the
     * beans (萌豆) that recharging buys, "moCoin" the coins (萌币) the coin store takes.
     */
    public void pay(JSONObject user, String balance, long price, int shortCode) {
        long left = user.getLongValue(balance);
        if (left < price) throw new Fail(shortCode, "coin".equals(balance) ? "萌豆不足，请先充值" : "萌币不足");
        user.put(balance, left - price);
    }

    /** Puts a bought good in the user's bag: a held one lasts its days longer; a gift (its giftId) goes to the room's bag, the one bag of gifts. */
    public void putInBag(long userId, JSONObject goods) {
        String kind = goods.getString("kind");
        if ("Gift".equals(kind)) {
            other(LiveRoomServiceHandler.class).addToBag(userId, goods.getIntValue("giftId"), 1);
            return;
        }
        if (ENTRY_OF_KIND.containsKey(kind)) redDots(userId).merge(ENTRY_OF_KIND.get(kind), 1, Integer::sum);
        int days = goods.getIntValue("days") == 0 ? 30 : goods.getIntValue("days");
        boolean single = !"Coupon".equals(kind) && !"Discount".equals(kind);
        for (JSONObject item : bag(userId)) {
            if (item.getLongValue("goodsId") != goods.getLongValue("goodsId")) continue;
            if (single) {
                item.put("expDate", LocalDate.parse(item.getString("expDate")).plusDays(days).toString());
                return;
            }
        }
        JSONObject item = new JSONObject(true);
        item.putAll(goods);
        item.put("bagId", store.nextId());
        item.put("count", 1);
        item.put("used", false);
        item.put("expDate", LocalDate.now().plusDays(days).toString());
        bag(userId).add(item);
    }

    private static long daysLeft(JSONObject item) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(item.getString("expDate")));
    }

    /** Wears one bag item of its kind (taking off the others), or takes it off, and shows it on the user. */
    private void wear(JSONObject user, JSONObject item, boolean on) {
        String kind = item.getString("kind");
        if (on) for (JSONObject other : bag(user.getLongValue("userId"), kind)) other.put("used", false);
        item.put("used", on);
        switch (kind) {
            case "Car":
                user.put("carName", on ? item.getString("name") : "");
                user.put("carPic", on ? item.getString("pic") : "");
                break;
            case "PrettyNum":
                user.put("prettyNum", on ? item.getLong("prettyNum") : null);
                user.put("prettyNumLevel", on ? item.getInteger("prettyNumLevel") : null);
                break;
            case "HeadFrame":
                user.put("headFrame", on ? item.getString("pic") : "");
                break;
            case "CardFrame":
                user.put("cardFrame", on ? item.getString("pic") : "");
                break;
            case "ChatBubble":
                user.put("chatBubble", on ? item.getString("pic") : "");
                break;
            default:
                break;
        }
    }

    // settings, push and privacy

    @Api("user/acct/info/settingsTab")
    Object settingsTab(Call call) {
        JSONObject user = call.user();
        JSONObject tab = new JSONObject(true);
        tab.put("showCertification", false);
        tab.put("bindMobile", user.getString("mobile") == null ? "" : user.getString("mobile"));
        tab.put("loginDynamicCodeStatus", user.getBooleanValue("dynamicCode") ? "On" : "Off");
        tab.put("openRecommend", !user.containsKey("openRecommend") || user.getBooleanValue("openRecommend"));
        return tab;
    }

    @Api("user/acct/info/updateRecommend")
    Object updateRecommend(Call call) {
        JSONObject user = call.user();
        boolean open = !(!user.containsKey("openRecommend") || user.getBooleanValue("openRecommend"));
        user.put("openRecommend", open);
        return open;
    }

    @Api("user/acct/dycode/authUrl")
    Object authUrl(Call call) {
        JSONObject info = new JSONObject(true);
        call.user();
        info.put("authToken", call.sessionId());
        info.put("miniUserName", "dynamic_code");
        info.put("dynamicCodeUrl", "pages/dynamicCode/index");
        return info;
    }

    @Api("user/acct/dycode/close")
    Object closeCode(Call call) {
        call.user().put("dynamicCode", false);
        return null;
    }

    /** The invoice applications (TicketForm: name, mobile, address, with the applicant's userId), in the order they came. */
    public final List<JSONObject> invoices = new ArrayList<>();

    @Api("user/app/applyInvoice")
    Object applyInvoice(Call call) {
        JSONObject invoice = new JSONObject(true);
        invoice.put("userId", call.userId());
        invoice.putAll(call.body);
        invoices.add(invoice);
        return null;
    }

    @Api("user/acct/info/queryPushSet")
    Object queryPushSet(Call call) {
        Map<String, Boolean> mine = pushSwitches.getOrDefault(call.userId(), new HashMap<>());
        JSONArray groups = new JSONArray();
        for (JSONObject group : store.list("pushSwitches")) {
            JSONObject copy = (JSONObject) group.clone();
            JSONArray sets = new JSONArray();
            for (Object each : group.getJSONArray("pushSets")) {
                JSONObject set = new JSONObject(true);
                set.putAll((JSONObject) each);
                set.put("open", mine.getOrDefault(set.getString("code"), true));
                sets.add(set);
            }
            copy.put("pushSets", sets);
            groups.add(copy);
        }
        JSONObject bean = new JSONObject(true);
        bean.put("switchInfo", groups);
        return bean;
    }

    @Api("user/acct/info/savePushSet")
    Object savePushSet(Call call) {
        String code = call.str("userBusiKeyMark");
        boolean known = false;
        for (JSONObject group : store.list("pushSwitches"))
            for (Object each : group.getJSONArray("pushSets")) known |= code.equals(((JSONObject) each).getString("code"));
        if (!known) throw new Fail(Fail.TOAST, "没有这项设置");
        pushSwitches.computeIfAbsent(call.userId(), id -> new HashMap<>()).put(code, "True".equals(call.str("turnOn")));
        return null;
    }

    @Api("user/acct/info/saveAllPushSet")
    Object saveAllPushSet(Call call) {
        Map<String, Boolean> mine = pushSwitches.computeIfAbsent(call.userId(), id -> new HashMap<>());
        for (JSONObject group : store.list("pushSwitches"))
            for (Object each : group.getJSONArray("pushSets"))
                mine.put(((JSONObject) each).getString("code"), "True".equals(call.str("turnOn")));
        return null;
    }

    // deleting the account (binding a mobile: sign-in's checkUserMobile and checkBindMobile)

    @Api("user/acct/login/destroyAccount")
    Object destroyAccount(Call call) {
        JSONObject user = call.user();
        long userId = user.getLongValue("userId");
        store.users.remove(userId);
        store.sessions.values().removeIf(id -> id == userId);
        bags.remove(userId);
        return new DestroyAccountResult();
    }

    /** The answer to a deletion done at once: its message is null (the app reads a message as an application still pending). */
    public static final class DestroyAccountResult {
        @JSONField(serialzeFeatures = SerializerFeature.WriteMapNullValue)
        public String message;
    }

    // anchor info (sign-in's getUserUpdateInfo and update), applications

    @Api("user/hobby/queryAll")
    Object queryHobbies(Call call) {
        return store.data.getJSONArray("hobbies");
    }

    @Api("user/acct/info/queryAllLocation")
    Object queryLocations(Call call) {
        return store.data.getJSONArray("locations");
    }

    @Api({"user/enterAndCooperation/anchorApply", "user/enterAndCooperation/guildApply", "user/enterAndCooperation/businessApply"})
    Object apply(Call call) {
        String type = call.path.contains("anchor") ? "Anchor" : call.path.contains("guild") ? "Guild" : "Business";
        if (call.str("name").isEmpty() || call.str("phone").isEmpty()) throw new Fail(Fail.TOAST, "请填写姓名和手机号");
        String key = call.userId() + type;
        if (applications.containsKey(key)) throw new Fail(Fail.TOAST, "已提交过申请，请耐心等待审核");
        JSONObject application = new JSONObject(true);
        application.putAll(call.body);
        application.put("type", type);
        applications.put(key, application);
        return null;
    }

    @Api("user/enterAndCooperation/queryApplyStatus")
    Object queryApplyStatus(Call call) {
        JSONObject application = applications.get(call.userId() + call.str("type"));
        JSONObject info = new JSONObject(true);
        info.put("applyStatus", application != null);
        info.put("toast", application == null ? "" : "您的申请（" + application.getString("name") + "）正在审核中，请耐心等待~");
        return info;
    }

    // badges, prerogatives (levels: sign-in's levelDetail)

    private JSONObject badgeResult(JSONObject item) {
        JSONObject badge = new JSONObject(true);
        badge.put("goodId", item.getLongValue("goodsId"));
        badge.put("goodName", item.getString("name"));
        badge.put("goodPic", item.getString("pic"));
        badge.put("expTime", daysLeft(item) + "天");
        badge.put("isEquiped", item.getBooleanValue("used"));
        return badge;
    }

    @Api("user/acct/info/Badge")
    Object queryUserBadgeList(Call call) {
        JSONArray used = new JSONArray(), unUsed = new JSONArray();
        for (JSONObject item : bag(call.userId(), "Badge")) (item.getBooleanValue("used") ? used : unUsed).add(badgeResult(item));
        JSONObject info = new JSONObject(true);
        info.put("used", used);
        info.put("unUsed", unUsed);
        info.put("maxNum", MAX_BADGES);
        return info;
    }

    private static final int MAX_BADGES = 5;

    /** The fans plate each user wears (the programme id of its club). */
    private final Map<Long, Integer> fansPlates = new HashMap<>();

    /** The badge wall's fans plates (BadgeInfo): one for each fans club the caller joined, the worn one apart, a page from the offset. */
    @Api("live/fans/group/queryBadge")
    Object queryUserFansBadgeList(Call call) {
        long userId = call.userId();
        JSONObject info = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Set<String>> club : other(LiveRoomServiceHandler.class).clubsOf(userId).entrySet()) {
            JSONObject plate = new JSONObject(true);
            plate.put("programId", club.getKey());
            for (JSONObject room : store.list("rooms")) {
                if (room.getIntValue("programId") == club.getKey()) plate.put("groupName", store.user(room.getLongValue("anchorId")).getString("nickname") + "的粉丝团");
            }
            plate.put("intimate", club.getValue().size());
            plate.put("level", 1);
            plate.put("active", true);
            plate.put("isEquiped", club.getKey().equals(fansPlates.get(userId)));
            if (plate.getBooleanValue("isEquiped")) info.put("equiped", plate); else list.add(plate);
        }
        info.put("unEquipSize", list.size());
        info.put("list", new JSONArray(list.subList(Math.min(call.integer("offset", 0), list.size()), list.size())));
        info.put("hasMore", false);
        return info;
    }

    @Api("live/fans/group/equipBadge")
    Object equipUserFansBadge(Call call) {
        if (!other(LiveRoomServiceHandler.class).clubsOf(call.userId()).containsKey(call.integer("programId", 0))) throw new Fail(Fail.TOAST, "请先加入粉丝团");
        fansPlates.put(call.userId(), call.integer("programId", 0));
        return null;
    }

    @Api("live/fans/group/unEquipBadge")
    Object unEquipUserFansBadge(Call call) {
        fansPlates.remove(call.userId(), call.integer("programId", 0));
        return null;
    }

    /** The Mine tab's 粉丝团 (MyFansInfo): the plates of the clubs the caller joined, to wear, and the clubs, the first page of each. */
    @Api("live/fans/group/myFansGroup")
    Object myFansGroup(Call call) {
        return myFans(call.userId(), 0, true, true);
    }

    /** The next page of the clubs joined. */
    @Api("live/fans/group/joinedFansGroup")
    Object joinedFansGroup(Call call) {
        return myFans(call.userId(), call.integer("offset", 0), false, true);
    }

    /** The next page of the plates to wear. */
    @Api("live/fans/group/myFansSign")
    Object myFansSign(Call call) {
        return myFans(call.userId(), call.integer("offset", 0), true, false);
    }

    private JSONObject myFans(long userId, int offset, boolean plates, boolean clubs) {
        LiveRoomServiceHandler rooms = other(LiveRoomServiceHandler.class);
        List<JSONObject> items = new ArrayList<>();
        for (int programId : rooms.clubsOf(userId).keySet()) items.add(rooms.clubItem(programId, userId, Integer.valueOf(programId).equals(fansPlates.get(userId))));
        int from = Math.min(offset, items.size()), to = Math.min(from + 20, items.size());
        JSONObject info = new JSONObject(true);
        info.put("fansSignCount", items.size());
        info.put("fansGroupCount", items.size());
        if (plates) {
            info.put("fansSignList", items.subList(from, to));
            info.put("fansSignHasMore", to < items.size());
        }
        if (clubs) {
            info.put("fansGroupList", items.subList(from, to));
            info.put("fansGroupHasMore", to < items.size());
        }
        return info;
    }

    @Api("user/acct/info/updateBadgeStatus")
    Object changeUserBadgeStatus(Call call) {
        JSONObject user = call.user();
        JSONObject badge = null;
        for (JSONObject item : bag(call.userId(), "Badge")) if (item.getLongValue("goodsId") == call.number("prodId", 0)) badge = item;
        if (badge == null) throw new Fail(Fail.TOAST, "没有这枚勋章");
        boolean on = "True".equals(call.str("status"));
        if (on && !badge.getBooleanValue("used")) {
            int worn = 0;
            for (JSONObject item : bag(call.userId(), "Badge")) if (item.getBooleanValue("used")) worn++;
            if (worn >= MAX_BADGES) throw new Fail(1009, "佩戴勋章数量已达上限");
        }
        badge.put("used", on);
        JSONArray pics = new JSONArray();
        for (JSONObject item : bag(call.userId(), "Badge")) if (item.getBooleanValue("used")) pics.add(item.getString("pic"));
        user.put("badgesPic", pics);
        return null;
    }

    private JSONArray packageResults(long userId, String kind) {
        JSONArray list = new JSONArray();
        for (JSONObject item : bag(userId, kind)) {
            JSONObject result = badgeResult(item);
            result.put("programId", item.getIntValue("programId"));
            list.add(result);
        }
        return list;
    }

    @Api("user/acct/info/bagBadge")
    Object queryBagMedalList(Call call) {
        return packageResults(call.userId(), "Badge");
    }

    /** The rooms the caller guards (PackageResult): the anchor, whether the room is live, the days left. */
    @Api("user/acct/info/bagGuard")
    Object queryBagGuardList(Call call) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Long> guard : other(LiveRoomServiceHandler.class).guardsOf(call.userId()).entrySet()) {
            for (JSONObject room : store.list("rooms")) {
                if (room.getIntValue("programId") != guard.getKey()) continue;
                JSONObject anchor = store.user(room.getLongValue("anchorId"));
                JSONObject item = new JSONObject(true);
                item.put("programId", guard.getKey());
                item.put("programName", room.getString("programName"));
                item.put("nickName", anchor.getString("nickname"));
                item.put("anchorPic", anchor.getString("headPic"));
                item.put("living", room.getBooleanValue("living"));
                item.put("expTime", (guard.getValue() - System.currentTimeMillis() + 86399_999L) / 86400_000L + "天");
                list.add(item);
            }
        }
        return list;
    }

    @Api("user/privilege/home")
    Object queryPrerogative(Call call) {
        JSONObject me = call.user();
        long target = call.number("userId", me.getLongValue("userId"));
        JSONObject user = store.user(target);
        if (user == null) throw new Fail(Fail.TOAST, "用户不存在");
        JSONArray list = new JSONArray();
        for (JSONObject group : store.list("prerogatives")) {
            int mine = user.getIntValue(group.getString("by"));
            JSONArray icons = new JSONArray();
            int have = 0;
            for (Object each : group.getJSONArray("icons")) {
                JSONObject icon = (JSONObject) each;
                JSONObject shown = new JSONObject(true);
                shown.put("name", icon.getString("name"));
                shown.put("have", mine >= icon.getIntValue("level"));
                shown.put("orderNum", icons.size());
                if (shown.getBooleanValue("have")) have++;
                icons.add(shown);
            }
            JSONObject item = new JSONObject(true);
            item.put("title", group.getString("title"));
            item.put("desc", group.getString("desc"));
            item.put("skipCode", group.getString("skipCode"));
            item.put("haveNum", String.valueOf(have));
            item.put("allNum", String.valueOf(icons.size()));
            item.put("detailVOList", icons);
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("isSelf", target == me.getLongValue("userId"));
        info.put("list", list);
        return info;
    }

    @Api("user/app/noticeList")
    Object queryHelp(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject notice : store.list("helpNotices")) {
            if (!call.str("type").equals(notice.getString("type"))) continue;
            JSONObject help = new JSONObject(true);
            help.put("title", notice.getString("title"));
            help.put("url", backend.url() + notice.getString("url").replaceFirst("^/", ""));
            list.add(help);
        }
        int offset = Math.min(call.integer("offset", 0), list.size());
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(list.subList(offset, list.size())));
        page.put("hasMore", false);
        return page;
    }

    // vehicles, good numbers and the ornament centre: using and taking off change what the user wears

    private JSONObject vehicle(JSONObject item) {
        JSONObject car = new JSONObject(true);
        car.put("bagId", item.getLongValue("bagId"));
        car.put("prodId", item.getLongValue("bagId"));
        car.put("carType", item.getString("carType"));
        car.put("carName", item.getString("name"));
        car.put("carPic", item.getString("pic"));
        car.put("surplusDay", daysLeft(item) + "天");
        car.put("useStatus", item.getBooleanValue("used"));
        return car;
    }

    @Api("user/acct/info/queryCarList")
    Object queryVehicleList(Call call) {
        JSONArray cars = new JSONArray();
        for (JSONObject item : bag(call.userId(), "Car")) cars.add(vehicle(item));
        return cars;
    }

    @Api({"user/acct/info/useCar", "user/acct/info/unUseCar"})
    Object employVehicle(Call call) {
        wear(call.user(), bagItem(call.userId(), call.number("bagId", 0)), call.path.endsWith("/useCar"));
        return null;
    }

    @Api("user/acct/info/queryPrettyNumList")
    Object queryNumberList(Call call) {
        JSONArray numbers = new JSONArray();
        for (JSONObject item : bag(call.userId(), "PrettyNum")) {
            JSONObject number = new JSONObject(true);
            number.put("bagId", item.getLongValue("bagId"));
            number.put("prettyNum", item.getLongValue("prettyNum"));
            number.put("prettyNumLevel", item.getIntValue("prettyNumLevel"));
            number.put("useStatus", item.getBooleanValue("used"));
            number.put("beans", String.valueOf(item.getLongValue("price")));
            number.put("surplusDay", daysLeft(item) + "天");
            numbers.add(number);
        }
        return numbers;
    }

    @Api({"user/acct/info/equipPrettyNum", "user/acct/info/unEquipPrettyNum"})
    Object employNumber(Call call) {
        wear(call.user(), bagItem(call.userId(), call.number("bagId", 0)), call.path.endsWith("/equipPrettyNum"));
        return null;
    }

    private static final Map<String, String> DRESS_KINDS = new HashMap<>();

    static {
        DRESS_KINDS.put("HeadFrame", "HeadFrame");
        DRESS_KINDS.put("CardFrame", "CardFrame");
        DRESS_KINDS.put("ChatBubble", "ChatBubble");
        DRESS_KINDS.put("Frame", "HeadFrame");
        DRESS_KINDS.put("Card", "CardFrame");
        DRESS_KINDS.put("Bubble", "ChatBubble");
        DRESS_KINDS.put("Car", "Car");
        DRESS_KINDS.put("Badge", "Badge");
    }

    private JSONObject dressItem(JSONObject source, JSONObject bagItem) {
        JSONObject item = new JSONObject(true);
        String kind = source.getString("kind");
        item.put("prodId", bagItem != null && "Car".equals(kind) ? bagItem.getLongValue("bagId") : source.getLongValue("goodsId"));
        item.put("goodsId", source.getLongValue("goodsId"));
        item.put("prodName", source.getString("name"));
        item.put("goodId", source.getLongValue("goodsId"));
        item.put("goodName", source.getString("name"));
        item.put("goodPic", source.getString("pic"));
        item.put("prodPic", source.getString("pic"));
        item.put("pic", source.getString("pic"));
        item.put("dressType", kind);
        if ("Car".equals(kind)) {
            item.put("carType", source.getString("carType"));
            item.put("carName", source.getString("name"));
            item.put("carPic", source.getString("pic"));
        }
        if (bagItem != null) {
            item.put("bagId", bagItem.getLongValue("bagId"));
            item.put("used", bagItem.getBooleanValue("used"));
            item.put("useStatus", bagItem.getBooleanValue("used"));
            item.put("equip", bagItem.getBooleanValue("used"));
            item.put("surplusDay", daysLeft(bagItem) + "天");
            item.put("expTime", bagItem.getString("expDate"));
        } else {
            item.put("surplusDay", source.getIntValue("days") + "天");
        }
        return item;
    }

    /** The caller's dress-ups of one kind, under the list field that kind's tab reads. */
    @Api({"user/acct/dress/myHeadFrame", "user/acct/dress/myCardFrame", "user/acct/dress/myChatBubble",
            "user/acct/dress/myCar", "user/acct/dress/myBadge", "user/acct/dress/myFansSign"})
    Object queryMyDress(Call call) {
        JSONObject user = call.user();
        String tab = call.path.substring(call.path.lastIndexOf("/my") + 3);
        String kind = DRESS_KINDS.get(tab);
        JSONObject info = new JSONObject(true);
        info.put("headPic", user.getString("headPic"));
        JSONArray items = new JSONArray(), used = new JSONArray();
        if (kind != null) for (JSONObject bagItem : bag(user.getLongValue("userId"), kind)) {
            JSONObject item = dressItem(bagItem, bagItem);
            (item.getBooleanValue("used") ? used : items).add(item);
        }
        switch (tab) {
            case "Badge":
                info.put("used", used);
                info.put("unUsed", items);
                return info;
            case "Car":
                items.addAll(0, used);
                info.put("myCars", items);
                break;
            case "HeadFrame":
                items.addAll(0, used);
                info.put("allHeadFrame", items);
                break;
            case "CardFrame":
                items.addAll(0, used);
                info.put("allCardFrame", items);
                break;
            case "ChatBubble":
                items.addAll(0, used);
                info.put("allBubble", items);
                break;
            default:
                info.put("allFansSign", items);
                break;
        }
        return info;
    }

    /** All dress-ups of one kind that the store sells (data.json goods), a page from the offset. */
    @Api({"user/acct/dress/allHeadFrame", "user/acct/dress/allCardFrame", "user/acct/dress/allChatBubble",
            "user/acct/dress/carAll", "user/acct/dress/badgeAll"})
    Object queryAllDress(Call call) {
        String tab = call.path.substring(call.path.lastIndexOf('/') + 1).replace("all", "").replace("All", "");
        String kind = DRESS_KINDS.get(tab.substring(0, 1).toUpperCase() + tab.substring(1));
        JSONArray items = new JSONArray();
        for (JSONObject goods : goodsOf(kind)) items.add(dressItem(goods, null));
        int offset = Math.min(call.integer("offset", 0), items.size());
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(items.subList(offset, items.size())));
        page.put("hasMore", false);
        return page;
    }

    @Api({"user/acct/dress/equip", "user/acct/dress/unEquip"})
    Object equipOrnament(Call call) {
        JSONObject user = call.user();
        JSONObject item = bagItem(user.getLongValue("userId"), call.number("bagId", 0));
        wear(user, item, call.path.endsWith("/equip"));
        return null;
    }

    // the store: coin goods (data.json goods with a category) for 萌币, good numbers for 萌豆; buying takes them and fills the bag

    @Api("user/moecoin/market/initInfo2")
    Object queryMengStore(Call call) {
        JSONObject user = call.user();
        JSONArray goodsList = new JSONArray(), categories = new JSONArray();
        Set<String> codes = new LinkedHashSet<>();
        JSONObject all = new JSONObject(true);
        all.put("code", "All");
        all.put("name", "全部");
        categories.add(all);
        for (JSONObject goods : store.list("goods")) {
            String code = goods.getString("category");
            if (code != null && codes.add(code)) {
                JSONObject tab = new JSONObject(true);
                tab.put("code", code);
                tab.put("name", goods.getString("categoryName"));
                categories.add(tab);
            }
        }
        // No category (the app's "All" tab) asks for every good.
        String category = call.str("category").isEmpty() ? "All" : call.str("category");
        for (JSONObject goods : store.list("goods")) {
            String code = goods.getString("category");
            if (code == null || !category.equals("All") && !category.equals(code)) continue;
            JSONObject item = new JSONObject(true);
            item.put("cfgId", goods.getString("goodsId"));
            item.put("pic", goods.getString("pic"));
            item.put("name", goods.getString("name"));
            item.put("moecoins", goods.getString("price"));
            item.put("category", code);
            item.put("skipType", goods.getString("skipType"));
            item.put("status", 2);
            goodsList.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("mecoins", user.getLongValue("moCoin"));
        info.put("seconds", ChronoUnit.SECONDS.between(LocalDateTime.now(), LocalDate.now().atTime(20, 0).plusDays(LocalTime.now().getHour() >= 20 ? 1 : 0)));
        info.put("enableMsg", !user.containsKey("storeNotice") || user.getBooleanValue("storeNotice"));
        info.put("headPic", user.getString("headPic"));
        info.put("goodsList", goodsList);
        info.put("categoryList", categories);
        info.put("type", category);
        return info;
    }

    @Api("user/moecoin/market/buyProd")
    Object buyMengGift(Call call) {
        JSONObject user = call.user();
        JSONObject goods = goods(call.number("cfgId", 0));
        if (goods.getString("category") == null) throw new Fail(Fail.TOAST, "商品不存在");
        pay(user, "moCoin", goods.getLongValue("price"), Fail.BALANCE_NOT_ENOUGH);
        putInBag(user.getLongValue("userId"), goods);
        return null;
    }

    @Api("user/moecoin/market/setMsg")
    Object changeMengNotice(Call call) {
        call.user().put("storeNotice", "True".equals(call.str("status")));
        return null;
    }

    /** A good number for sale: its price in beans (萌豆). */
    private JSONObject number(JSONObject goods) {
        JSONObject item = new JSONObject(true);
        item.put("prettyNum", goods.getLongValue("prettyNum"));
        item.put("prettyNumLevel", goods.getIntValue("prettyNumLevel"));
        item.put("beans", goods.getLongValue("price"));
        item.put("payBeans", goods.getLongValue("price"));
        return item;
    }

    private boolean sold(JSONObject goods) {
        for (List<JSONObject> bag : bags.values())
            for (JSONObject held : bag) if (held.getLongValue("goodsId") == goods.getLongValue("goodsId")) return true;
        return false;
    }

    /** The good number for sale, else an answer the store shows. */
    private JSONObject numberGoods(long prettyNum) {
        for (JSONObject goods : goodsOf("PrettyNum")) {
            if (goods.getLongValue("prettyNum") != prettyNum) continue;
            if (sold(goods)) throw new Fail(Fail.TOAST, "该靓号已被兑换");
            return goods;
        }
        throw new Fail(Fail.TOAST, "该靓号不存在");
    }

    @Api({"user/acct/pretty/store", "user/acct/pretty/listRandom"})
    Object queryStore(Call call) {
        JSONArray numbers = new JSONArray();
        for (JSONObject goods : goodsOf("PrettyNum")) if (!sold(goods)) numbers.add(number(goods));
        if (call.path.endsWith("listRandom")) return numbers;
        JSONObject info = new JSONObject(true);
        info.put("numbers", numbers);
        info.put("masterNumHtml", backend.url() + "rules/masterNum.html");
        info.put("prettyNumHtml", backend.url() + "rules/prettyNum.html");
        return info;
    }

    /** A number's detail for the buying dialog: its price, and the caller (who would own it) with the caller's balance. */
    @Api("user/acct/pretty/info")
    Object queryStoreGoodsDetail(Call call) {
        JSONObject user = call.user();
        JSONObject item = number(numberGoods(call.number("prettyNum", 0)));
        item.put("userId", user.getLongValue("userId"));
        item.put("nickname", user.getString("nickname"));
        item.put("beans", user.getLongValue("coin"));
        return item;
    }

    @Api("user/acct/pretty/buy")
    Object buyStoreGoods(Call call) {
        JSONObject user = call.user();
        JSONObject goods = numberGoods(call.number("prettyNum", 0));
        pay(user, "coin", goods.getLongValue("price"), Fail.BALANCE_NOT_ENOUGH);
        putInBag(user.getLongValue("userId"), goods);
        JSONObject item = number(goods);
        item.put("userId", user.getLongValue("userId"));
        item.put("nickname", user.getString("nickname"));
        item.put("beans", user.getLongValue("coin"));
        return item;
    }

    // month cards, cards and coupons

    private JSONObject monthCardGoods() {
        return goodsOf("MonthCard").get(0);
    }

    /** The caller's month card while it lasts, else null. */
    private JSONObject monthCard(long userId) {
        JSONObject card = monthCards.get(userId);
        return card != null && !LocalDate.parse(card.getString("expDate")).isBefore(LocalDate.now()) ? card : null;
    }

    @Api("user/acct/monthCard/queryCardInfo")
    Object queryCardInfo(Call call) {
        JSONObject goods = monthCardGoods();
        JSONObject card = monthCard(call.userId());
        long daily = goods.getLongValue("dailyBeans");
        JSONObject userCard = new JSONObject(true);
        userCard.put("maxGetBeans", daily * goods.getIntValue("days"));
        JSONObject info = new JSONObject(true);
        info.put("enterTime", LocalDate.now().toString());
        info.put("userCardInfo", userCard);
        JSONArray privileges = new JSONArray();
        for (Object each : goods.getJSONArray("privileges")) privileges.add(each);
        info.put("privilegeInfo", privileges);
        if (card == null) {
            userCard.put("consumeBeans", goods.getString("price"));
            return info;
        }
        Set<String> got = new LinkedHashSet<>(card.getJSONArray("gotDates").toJavaList(String.class));
        userCard.put("expTime", card.getString("expDate"));
        userCard.put("gotBeans", daily * got.size());
        // Each day of the card so far: claimed, today's to claim, or a missed one to claim again.
        JSONArray records = new JSONArray();
        for (LocalDate day = LocalDate.parse(card.getString("buyDate")); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            JSONObject record = new JSONObject(true);
            record.put("targetDate", day.toString());
            record.put("timeStr", day.toString());
            record.put("beans", daily);
            record.put("moeCoins", goods.getLongValue("dailyMoeCoins"));
            record.put("getType", got.contains(day.toString()) ? "Got" : day.equals(LocalDate.now()) ? "Get" : "ReGet");
            records.add(0, record);
        }
        info.put("nowDayGetInfo", records.get(0));
        info.put("gotRecords", records);
        info.put("gotDays", got.size());
        info.put("unGetDays", records.size() - got.size());
        info.put("leftReGetTimes", records.size() - got.size());
        return info;
    }

    @Api("user/acct/monthCard/saveBuyCard")
    Object saveBuyCard(Call call) {
        JSONObject user = call.user();
        JSONObject goods = monthCardGoods();
        if (user.getString("mobile") == null) throw new Fail(1020, "开通月卡需要先绑定手机号");
        pay(user, "coin", goods.getLongValue("price"), 1022);
        JSONObject card = monthCard(user.getLongValue("userId"));
        // The backend tells the buyer (OpenMonthCard): a first opening with the card's welfare, or the days renewed.
        JSONObject opened = new JSONObject(true);
        opened.put("monthCardOpen", card == null);
        opened.put("monthCardOpenDays", goods.getString("days"));
        opened.put("monthCardOpenInfo", goods.getJSONArray("privileges").getJSONObject(0).getString("description"));
        if (card == null) {
            card = new JSONObject(true);
            card.put("buyDate", LocalDate.now().toString());
            card.put("expDate", LocalDate.now().toString());
            card.put("gotDates", new JSONArray());
            monthCards.put(user.getLongValue("userId"), card);
        }
        card.put("expDate", LocalDate.parse(card.getString("expDate")).plusDays(goods.getIntValue("days")).toString());
        toUser(user.getLongValue("userId"), "OpenMonthCard", opened);
        return null;
    }

    @Api("user/acct/monthCard/saveGetWelfare")
    Object saveGetWelfare(Call call) {
        JSONObject user = call.user();
        JSONObject card = monthCard(user.getLongValue("userId"));
        if (card == null) throw new Fail(1024, "月卡已过期");
        String day = call.str("targetDate");
        if (day.compareTo(card.getString("buyDate")) < 0 || day.compareTo(LocalDate.now().toString()) > 0) throw new Fail(Fail.TOAST, "这一天不能领取");
        JSONArray got = card.getJSONArray("gotDates");
        if (got.contains(call.str("targetDate"))) throw new Fail(Fail.TOAST, "这一天已经领取过了");
        got.add(call.str("targetDate"));
        user.put("coin", user.getLongValue("coin") + monthCardGoods().getLongValue("dailyBeans"));
        user.put("moCoin", user.getLongValue("moCoin") + monthCardGoods().getLongValue("dailyMoeCoins"));
        return null;
    }

    /** The welfare check after a sign-in: a card holder gets today's beans and coins if not yet claimed (NewMonthAward list). */
    @Api("user/app/findMonthAward")
    Object findMonthAward(Call call) {
        JSONArray awards = new JSONArray();
        JSONObject user = call.userOrNull();
        JSONObject card = user == null ? null : monthCard(user.getLongValue("userId"));
        if (card == null || card.getJSONArray("gotDates").contains(LocalDate.now().toString())) return awards;
        call.body.put("targetDate", LocalDate.now().toString());
        saveGetWelfare(call);
        return dailyAwards();
    }

    /** What a day of the card gives (NewMonthAward): its beans and coins. */
    private JSONArray dailyAwards() {
        JSONArray awards = new JSONArray();
        String[][] kinds = {{"萌豆", "dailyBeans", "已存入钱包"}, {"萌币", "dailyMoeCoins", "可在萌币商城使用"}};
        for (String[] kind : kinds) {
            JSONObject award = new JSONObject(true);
            award.put("name", kind[0]);
            award.put("count", monthCardGoods().getString(kind[1]));
            award.put("pic", "");
            award.put("useInfo", kind[2]);
            awards.add(award);
        }
        return awards;
    }

    /** The days of the card before today that were not claimed, the earliest first. */
    private List<String> missedDays(JSONObject card) {
        List<String> missed = new ArrayList<>();
        for (LocalDate day = LocalDate.parse(card.getString("buyDate")); day.isBefore(LocalDate.now()); day = day.plusDays(1)) {
            if (!card.getJSONArray("gotDates").contains(day.toString())) missed.add(day.toString());
        }
        return missed;
    }

    /** The re-claims of missed days the card still gives (the goods' regets, less those taken). */
    private int regetsLeft(JSONObject card) {
        return monthCardGoods().getIntValue("regets") - card.getIntValue("regot");
    }

    /**
     * The discount draw of a card (the LotterDiscount privilege): a chance for each lotterFactor days claimed, lasting
     * while the card does; its awards the privilege's goods, those drawn before marked.
     */
    private JSONObject lotto(JSONObject card, JSONObject privilege) {
        int factor = privilege.getIntValue("lotterFactor");
        int claimed = card == null ? 0 : card.getJSONArray("gotDates").size();
        JSONArray drawn = card == null || card.getJSONArray("drawn") == null ? new JSONArray() : card.getJSONArray("drawn");
        JSONObject lotto = new JSONObject(true);
        lotto.put("lotterFactor", factor);
        lotto.put("timeToLotter", factor - claimed % factor);
        lotto.put("lotter", claimed / factor > drawn.size());
        lotto.put("lotterCountdown", card == null ? 0
                : ChronoUnit.SECONDS.between(LocalDateTime.now(), LocalDate.parse(card.getString("expDate")).plusDays(1).atStartOfDay()));
        lotto.put("hasLotter", !drawn.isEmpty());
        JSONArray awards = new JSONArray();
        for (Object goodsId : privilege.getJSONArray("awardGoods")) {
            JSONObject goods = goods(((Number) goodsId).longValue());
            JSONObject award = new JSONObject(true);
            award.put("awardCode", goods.getString("goodsId"));
            award.put("name", goods.getString("name"));
            award.put("count", "1");
            award.put("pic", goods.getString("pic") == null ? "" : goods.getString("pic"));
            award.put("useInfo", goods.getIntValue("days") + "天内有效");
            award.put("received", drawn.contains(goods.getLongValue("goodsId")));
            awards.add(award);
        }
        lotto.put("awards", awards);
        return lotto;
    }

    private JSONObject privilege(String type) {
        for (Object each : monthCardGoods().getJSONArray("privileges")) if (type.equals(((JSONObject) each).getString("type"))) return (JSONObject) each;
        throw new Fail(Fail.TOAST, "月卡没有这项特权");
    }

    private final java.util.Random random = new java.util.Random();

    /** Draws one of the privilege's discount goods into the bag, using a chance of the caller's card. */
    @Api("user/acct/monthCardNew/lotterDiscount")
    Object lotterDiscount(Call call) {
        long userId = call.userId();
        JSONObject card = monthCard(userId);
        if (card == null) throw new Fail(1052, "月卡已过期");
        JSONObject privilege = privilege("LotterDiscount");
        JSONObject chance = lotto(card, privilege);
        if (!chance.getBooleanValue("lotter")) throw new Fail(1052, "您还没有抽取折扣券机会哦～");
        JSONObject award = chance.getJSONArray("awards").getJSONObject(random.nextInt(chance.getJSONArray("awards").size()));
        putInBag(userId, goods(award.getLongValue("awardCode")));
        if (card.getJSONArray("drawn") == null) card.put("drawn", new JSONArray());
        card.getJSONArray("drawn").add(award.getLongValue("awardCode"));
        JSONObject result = lotto(card, privilege);
        JSONArray won = new JSONArray();
        won.add(award);
        result.put("awards", won);
        return result;
    }

    /** Claims the earliest missed day of the caller's card again, while the card's re-claims last. */
    @Api("user/acct/monthCardNew/reget")
    Object reget(Call call) {
        JSONObject card = monthCard(call.userId());
        if (card == null) throw new Fail(1052, "月卡已过期");
        List<String> missed = missedDays(card);
        if (missed.isEmpty()) throw new Fail(Fail.TOAST, "没有漏领的日子");
        if (regetsLeft(card) <= 0) throw new Fail(Fail.TOAST, "补领次数已用完，充值可获得");
        call.body.put("targetDate", missed.get(0));
        saveGetWelfare(call);
        card.put("regot", card.getIntValue("regot") + 1);
        JSONObject result = new JSONObject(true);
        result.put("awards", dailyAwards());
        result.put("gotDays", String.valueOf(card.getJSONArray("gotDates").size()));
        result.put("leftReGetTimes", regetsLeft(card));
        result.put("misDays", missed.size() - 1);
        return result;
    }

    /** The month cards the data file's users hold (monthCard: bought that many days ago, the days ago claimed). */
    @Override
    protected void loaded() {
        for (JSONObject user : store.users.values()) {
            JSONObject held = user.getJSONObject("monthCard");
            if (held == null) continue;
            LocalDate bought = LocalDate.now().minusDays(held.getIntValue("boughtDaysAgo"));
            JSONObject card = new JSONObject(true);
            card.put("buyDate", bought.toString());
            card.put("expDate", bought.plusDays(monthCardGoods().getIntValue("days")).toString());
            JSONArray got = new JSONArray();
            for (Object daysAgo : held.getJSONArray("gotDaysAgo")) got.add(LocalDate.now().minusDays(((Number) daysAgo).longValue()).toString());
            card.put("gotDates", got);
            monthCards.put(user.getLongValue("userId"), card);
        }
    }

    @Api("user/acct/monthCardNew/info")
    Object queryNewMonthCardsInfo(Call call) {
        JSONObject card = monthCard(call.userId());
        JSONObject info = new JSONObject(true);
        info.put("hold", card != null);
        info.put("expDate", card == null ? "" : card.getString("expDate"));
        info.put("index", card == null ? 1 : 3);
        JSONObject goods = monthCardGoods();
        JSONArray privileges = new JSONArray();
        for (Object each : goods.getJSONArray("privileges")) {
            JSONObject privilege = (JSONObject) ((JSONObject) each).clone();
            if (card != null) {
                // the held card's days: claimed, today's claimed or not, and the missed ones a re-claim takes
                JSONArray got = card.getJSONArray("gotDates");
                privilege.put("gotDays", String.valueOf(got.size()));
                privilege.put("misDays", missedDays(card).size());
                privilege.put("leftReGetTimes", regetsLeft(card));
                privilege.put("received", got.contains(LocalDate.now().toString()));
            }
            if ("LotterDiscount".equals(privilege.getString("type"))) privilege.putAll(lotto(card, privilege));
            privilege.put("beans", goods.getString("dailyBeans"));
            privilege.put("coins", goods.getString("dailyMoeCoins"));
            privileges.add(privilege);
        }
        info.put("privilegeList", privileges);
        return info;
    }

    @Api("user/pay/recharge/monthCard")
    Object queryMonthCardRechargeInfo(Call call) {
        JSONObject info = new JSONObject(true);
        info.put("cardUser", monthCard(call.userId()) != null);
        info.put("payTypes", RechargeServiceHandler.PAY_TYPES);
        JSONArray rules = new JSONArray();
        for (JSONObject product : store.list("products")) if ("MonthCard".equals(product.getString("kind"))) rules.add(product);
        info.put("tplList", rules);
        return info;
    }

    @Api("user/acct/monthCardNew/queryCardAndTicket")
    Object queryUserCardsInfo(Call call) {
        long userId = call.userId();
        JSONObject card = monthCard(userId);
        JSONObject result = new JSONObject(true);
        result.put("monthCardValid", card != null);
        result.put("monthCardExpTime", card == null ? "" : card.getString("expDate"));
        result.put("buyMonthCardDesc", card == null ? "开通月卡，每日领萌豆" : "续费月卡");
        List<JSONObject> coupons = bag(userId, "Coupon"), discounts = bag(userId, "Discount");
        if (!coupons.isEmpty()) result.put("couponInfo", ticket(coupons));
        if (!discounts.isEmpty()) result.put("discountInfo", ticket(discounts));
        result.put("type", 3);
        return ProgramServiceHandler.complete(result, "monCardPic", "bgPic", "cardType", "color", "url", "title", "tag");
    }

    /** The count of the caller's coupons or discount cards that the cards page shows; a new one is marked until seen. */
    private JSONObject ticket(List<JSONObject> items) {
        JSONObject info = new JSONObject(true);
        info.put("count", String.valueOf(items.size()));
        boolean fresh = false;
        for (JSONObject item : items) fresh |= !item.getBooleanValue("seen");
        info.put("newGet", fresh);
        return info;
    }

    // ---- welfare, tasks, sign-in days, youth mode, the app's services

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

    /**
     * The invite-friends page (InviteFriendsInfo): friends join through a WeChat mini program, which is not
     * here, so none is invited and no box is earned; its share is the caller's invite page on this machine.
     */
    @Api("live/room/mini/boxInfo")
    Object inviteBoxInfo(Call call) {
        JSONObject user = call.user();
        JSONObject share = new JSONObject(true);
        share.put("shareTitle", user.getString("nickname") + "邀请你一起来玩");
        share.put("shareContent", "快来直播间一起玩");
        share.put("shareUrl", backend.url() + "share/invite/" + user.getLongValue("userId"));
        share.put("shareKey", "Invite");
        JSONObject info = new JSONObject(true);
        info.put("shareInfo", share);
        JSONObject invited = new JSONObject(true);
        invited.put("online", false);
        invited.put("sub", false);
        invited.put("boxNum", 0);
        invited.put("friendNum", 0);
        for (String key : new String[]{"bigMsg", "giftList", "boxLogList"}) invited.put(key, new JSONArray());
        invited.put("hasMoreBoxLog", false);
        info.put("yaoYouInfo", invited);
        info.put("ruleUrl", "");
        return info;
    }

    /** The invite records (InviteFriendsRecordInfo): no friend invited, no award taken. */
    @Api({"live/room/mini/friendList", "live/room/mini/awardList"})
    Object inviteRecords(Call call) {
        call.user();
        JSONObject records = new JSONObject(true);
        records.put("friendNum", 0);
        for (String key : new String[]{"friendList", "boxAwardList", "awardList"}) records.put(key, new JSONArray());
        return records;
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

    @Api("user/acct/info/checkProtocol")
    Object checkProtocol(Call call) {
        return other(TaskServiceHandler.class).checkProtocol(call);
    }

    @Api("user/acct/info/agreement")
    Object agreement(Call call) {
        return other(TaskServiceHandler.class).agreement(call);
    }

}
