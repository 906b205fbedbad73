// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRoomServiceHandler extends Handler {

    // ---- following the room's anchor

    /**
     * Follows the anchor of the room (the stored follows, which the follow tab and the fans counts read); a new
     * follow's live reminder starts off, as the follow offer that comes next shows it (its tap turns it on).
     */
    @Api("live/room/anchor/follow")
    Object follow(Call call) {
        if (store.following(call.userId()).add(anchorOf(call))) other(ProgramServiceHandler.class).pushOff(call.userId(), call.number("programId", -1));
        return null;
    }

    /** Takes the follow of the room's anchor back. */
    @Api("live/room/anchor/unFollow")
    Object unFollow(Call call) {
        store.following(call.userId()).remove(anchorOf(call));
        return null;
    }

    private long anchorOf(Call call) {
        JSONObject room = other(ProgramServiceHandler.class).room(call.number("programId", -1));
        if (room == null) throw new Fail(Fail.TOAST, "直播间不存在");
        return room.getLongValue("anchorId");
    }

    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club

    /** Who is in each room now: programme id to the viewers' ids, in the order they entered. */
    private final Map<Integer, Set<Long>> online = new HashMap<>();
    /** Who ever entered each room (programme id to user ids): the room's heat. */
    private final Map<Integer, Set<Long>> entered = new HashMap<>();
    /** Viewers muted (gagged) and kicked out, per room: programme id to user id to the end, in ms. */
    private final Map<Integer, Map<Long, Long>> gagged = new HashMap<>();
    private final Map<Integer, Map<Long, Long>> kicked = new HashMap<>();
    /** The gifts sent: each {programId, userId, giftId, count, beans}, in order. */
    private final List<JSONObject> giftsSent = new ArrayList<>();
    /** Each user's bag: user id to gift id to count. */
    private final Map<Long, Map<Integer, Integer>> bags = new HashMap<>();
    /** Reports made ({userId, targetUserId or programId, reportTypeValue}) and who pulled whom black. */
    public final List<JSONObject> reports = new ArrayList<>();
    public final Map<Long, Set<Long>> blacklist = new HashMap<>();
    /** Guards (programme id to user id to the end, in ms) and fans club members (to their check-in days). */
    private final Map<Integer, Map<Long, Long>> guards = new HashMap<>();
    private final Map<Integer, Map<Long, Set<String>>> fans = new HashMap<>();
    /** The room each viewer watches now and since when ({programId, ms}), and the time each watched rooms each day ("userId|date" to ms). */
    private final Map<Long, long[]> watching = new HashMap<>();
    private final Map<String, Long> watchedMs = new HashMap<>();

    /** The time the user watched rooms today, in ms: the visits ended and the one going on (the task pages' online boxes). */
    public long watchedToday(long userId) {
        return watchedToday(userId, 0);
    }

    /** The same in one room alone, by its programme id (a theme room's treasures; "userId|date|programId" in watchedMs), or in all with 0. */
    long watchedToday(long userId, int programId) {
        long[] visit = watching.get(userId);
        long todayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long now = visit == null || programId != 0 && visit[0] != programId ? 0 : System.currentTimeMillis() - Math.max(visit[1], todayStart);
        return watchedMs.getOrDefault(userId + "|" + today() + (programId == 0 ? "" : "|" + programId), 0L) + now;
    }

    private void stopWatching(long userId) {
        long[] visit = watching.get(userId);
        if (visit != null) watchedMs.put(userId + "|" + today() + "|" + visit[0], watchedToday(userId, (int) visit[0]));
        watchedMs.put(userId + "|" + today(), watchedToday(userId));
        watching.remove(userId);
    }

    /** The room of the data file with this programme id; none answers 501. */
    JSONObject room(int programId) {
        for (JSONObject room : store.list("rooms")) if (room.getIntValue("programId") == programId) return room;
        throw new Fail(Fail.TOAST, "直播间不存在");
    }

    private static boolean living(JSONObject room) {
        return room.getBooleanValue("living");
    }

    private Set<Long> in(Map<Integer, Set<Long>> map, int programId) {
        return map.computeIfAbsent(programId, id -> new LinkedHashSet<>());
    }

    private static boolean active(Map<Integer, Map<Long, Long>> map, int programId, long userId) {
        Long until = map.getOrDefault(programId, Collections.emptyMap()).get(userId);
        return until != null && until > System.currentTimeMillis();
    }

    private boolean isManager(int programId, long userId) {
        JSONObject user = store.user(userId);
        JSONArray of = user == null ? null : user.getJSONArray("managerOf");
        return of != null && of.contains(programId);
    }

    private boolean isAnchor(int programId, long userId) {
        return room(programId).getLongValue("anchorId") == userId;
    }

    /** The app's Kotlin beans take each non-null text in their constructor: one the room has no value for goes empty. */
    private static JSONObject texts(JSONObject bean, String... keys) {
        for (String key : keys) bean.putIfAbsent(key, "");
        return bean;
    }

    /** The user as the room's lists show a viewer (OnlineUserInfo, RoomUserInfo, RankingsResult). */
    private JSONObject viewer(long userId) {
        JSONObject user = store.user(userId);
        JSONObject item = new JSONObject(true);
        item.put("userId", userId);
        item.put("nickname", user.getString("nickname"));
        item.put("headPic", user.getString("headPic"));
        item.put("userLevel", user.getIntValue("userLevel"));
        item.put("badgesPic", new ArrayList<>());
        return texts(item, "royalPic", "royalSmallPic", "headFrame", "roomGuardPic", "roomManagerPic");
    }

    /** The user as the room knows them (UserInfo): level and room roles. */
    private JSONObject roomUser(int programId, long userId) {
        JSONObject info = viewer(userId);
        info.put("roomManager", isManager(programId, userId));
        info.put("roomGuard", active(guards, programId, userId));
        return info;
    }

    private long balance(JSONObject user) {
        return user.getLongValue("coin");
    }

    /** A page of 20 from [offset], as RootListLiveData. */
    private static JSONObject page(List<?> items, int offset) {
        JSONObject page = new JSONObject(true);
        int from = Math.min(Math.max(offset, 0), items.size());
        int to = Math.min(from + 20, items.size());
        page.put("list", new ArrayList<>(items.subList(from, to)));
        page.put("hasMore", to < items.size());
        page.put("isPull", from == 0);
        return page;
    }

    @Api("live/room/info/basic")
    JSONObject basic(Call call) {
        int programId = call.integer("programId", 0);
        JSONObject room = room(programId);
        JSONObject user = call.userOrNull();
        if (user != null && active(kicked, programId, user.getLongValue("userId"))) throw new Fail(1202, "你已被踢出该直播间");
        JSONObject anchor = store.user(room.getLongValue("anchorId"));
        JSONObject base = new JSONObject(true);
        base.put("programId", programId);
        base.put("anchorId", room.getLongValue("anchorId"));
        base.put("userId", room.getLongValue("anchorId"));
        base.put("anchorLevel", anchor.getIntValue("anchorLevel"));
        base.put("programName", room.getString("programName"));
        base.put("prePic", room.getString("coverPic"));
        base.put("headPic", anchor.getString("headPic"));
        base.put("living", living(room) ? "True" : "False");
        base.put("screenType", room.getString("screenType") == null ? "SP" : room.getString("screenType")); // the anchor's last switch
        if (!living(room)) base.put("lastShowTimeDiffText", lastShowAgo(room));
        JSONObject theme = theme(programId);
        if (theme != null) {
            base.put("themeRoom", true);
            base.put("themeRoomNextShowText", String.format("%tR", sessionStart(theme, System.currentTimeMillis()) + sessionMs(theme)));
        }
        return base;
    }

    private final long startedAt = System.currentTimeMillis();

    /** How long ago the room's last show ended: the anchor's last one here, else the data file's (lastShowHoursAgo, before the stand-in started). */
    String lastShowAgo(JSONObject room) {
        List<JSONObject> past = shows.getOrDefault(room.getLongValue("anchorId"), Collections.emptyList());
        long end = past.isEmpty() ? startedAt - room.getLongValue("lastShowHoursAgo") * 3600_000 : past.get(past.size() - 1).getLongValue("end");
        long minutes = (System.currentTimeMillis() - end) / 60_000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    /** How many viewers are in the room now (the room's onlineUserNum). */
    int viewers(int programId) {
        return in(online, programId).size();
    }

    @Api("live/room/info/enter")
    JSONObject enter(Call call) {
        int programId = call.integer("programId", 0);
        JSONObject room = room(programId);
        JSONObject user = call.user();
        long userId = user.getLongValue("userId");
        if (active(kicked, programId, userId)) throw new Fail(1202, "你已被踢出该直播间");
        in(online, programId).add(userId);
        in(entered, programId).add(userId);
        other(ProgramServiceHandler.class).watched(userId, programId);
        long anchorId = room.getLongValue("anchorId");
        if (userId != anchorId) {
            stopWatching(userId);
            watching.put(userId, new long[]{programId, System.currentTimeMillis()});
        }
        JSONObject info = new JSONObject(true);
        info.put("user", roomUser(programId, userId));
        if (userId == anchorId) {
            // The anchor's own entry carries the anchor's info: the room's panels tell the anchor by it.
            JSONObject anchor = store.user(anchorId);
            JSONObject anchorInfo = new JSONObject(true);
            anchorInfo.put("anchorId", anchorId);
            anchorInfo.put("nickname", anchor.getString("nickname"));
            anchorInfo.put("headPic", anchor.getString("headPic"));
            anchorInfo.put("anchorLevel", anchor.getIntValue("anchorLevel"));
            anchorInfo.put("programName", room.getString("programName"));
            info.put("anchor", anchorInfo);
        }
        info.put("onlineUserNum", in(online, programId).size());
        info.put("isFollowed", store.following(userId).contains(anchorId));
        info.put("guardCount", guards.getOrDefault(programId, Collections.emptyMap()).size());
        info.put("totalContribute", givers(programId, 0).stream().mapToLong(each -> each.getLongValue("score")).sum());
        Long gag = gagged.getOrDefault(programId, Collections.emptyMap()).get(userId);
        info.put("speakTtl", gag == null ? 0 : Math.max(0, (gag - System.currentTimeMillis()) / 1000));
        Set<String> days = fans.getOrDefault(programId, Collections.emptyMap()).get(userId);
        info.put("groupMember", days != null);
        info.put("fansClockIn", days != null && days.contains(today()));
        List<JSONObject> users = new ArrayList<>();
        for (long id : in(online, programId)) users.add(viewer(id));
        info.put("onlineUsers", users);
        // The room's headlines: the week star when gifts count for it.
        List<JSONObject> headlines = new ArrayList<>();
        if (!weekStarGifts().isEmpty()) headlines.add(new JSONObject(true).fluentPut("title", "WeekStar"));
        info.put("upperCarouselInfo", headlines);
        List<JSONObject> games = new ArrayList<>(); // the room's games (the more menu's 游戏), their pictures on this machine
        for (JSONObject game : store.list("roomGames")) {
            JSONObject shown = (JSONObject) game.clone();
            for (String key : new String[] {"pic", "largePic"}) {
                if (game.getString(key) != null && !game.getString(key).isEmpty()) shown.put(key, backend.url() + game.getString(key));
            }
            games.add(shown);
        }
        info.put("gameList", games);
        info.put("share", other(TaskServiceHandler.class).roomShare(programId)); // the room's share button
        JSONObject params = new JSONObject(true);
        params.put("nickname", user.getString("nickname"));
        roomNotice(programId, userId, "UserEnter", line(userId, "${nickname} 进入直播间", params));
        // in a theme room, the user's next online treasure, while one is left today: the app asks for it (user/moecoin/task/themeTreasure)
        JSONObject treasure = theme(programId) == null ? null : other(UserServiceHandler.class).themeTreasure(userId);
        if (treasure != null && !"Received".equals(treasure.getString("status"))) toUser(userId, "ThemeOnlineTreasureEnableInfo", new JSONObject(true).fluentPut("treasureCode", treasure.getString("treasureCode")));
        return info;
    }

    @Api("live/room/info/enter/ext")
    JSONObject enterExt(Call call) {
        JSONObject ext = texts(new JSONObject(true), "bubbleBoxType", "todayFirstRechargeUrl");
        ext.put("words", new ArrayList<>());
        JSONObject rankSwitch = new JSONObject(true);
        rankSwitch.put("showRank", true);
        rankSwitch.put("fanRank", true);
        ext.put("rankSwitch", rankSwitch);
        JSONObject user = call.userOrNull();
        if (user != null) ext.put("firstRecharge", firstRecharge(user));
        if (user != null) experienceGuard(user, call.integer("programId", 0)).ifPresent(guard -> ext.put("experienceGuard", guard));
        JSONObject theme = theme(call.integer("programId", 0));
        if (theme != null) {
            // the theme room (ThemeRoomVO): its programme opens at a user's first entry (showGuides), its bar shows the stage
            JSONObject venue = store.user(room(theme.getIntValue("programId")).getLongValue("anchorId"));
            JSONObject vo = new JSONObject(true);
            vo.put("showGuides", user == null || themeGuided.add(user.getLongValue("userId")));
            vo.put("programId", theme.getIntValue("programId"));
            vo.put("programName", room(theme.getIntValue("programId")).getString("programName"));
            vo.put("headPic", venue.getString("headPic"));
            vo.put("themeShowInfoVO", themeShowInfo(theme, System.currentTimeMillis()));
            ext.put("themeRoomVO", vo);
            themeShows(theme);
        }
        return ext;
    }

    // ---- the theme room (the data file's themeRoom): a room whose stage its anchors take one after another, each for
    // showMinutes, in sessions (one turn of them all) that follow each other from the clock

    /** Who was shown the theme room's programme on entering (its guide, once a user). */
    private final Set<Long> themeGuided = new HashSet<>();

    /** The data file's theme room if it is this room, else null. */
    JSONObject theme(int programId) {
        JSONObject theme = store.data.getJSONObject("themeRoom");
        return theme != null && theme.getIntValue("programId") == programId ? theme : null;
    }

    private static long showMs(JSONObject theme) {
        return theme.getLongValue("showMinutes") * 60_000;
    }

    private static long sessionMs(JSONObject theme) {
        return showMs(theme) * theme.getJSONArray("anchors").size();
    }

    private static long sessionStart(JSONObject theme, long now) {
        return now - now % sessionMs(theme);
    }

    /** The session that starts at [start] as the programme lists it (ThemeSessionList): each anchor's show ended, on or waiting. */
    private JSONObject session(JSONObject theme, long start, long now, long caller) {
        JSONArray programs = new JSONArray();
        JSONArray anchors = theme.getJSONArray("anchors");
        for (int i = 0; i < anchors.size(); i++) {
            JSONObject anchor = store.user(anchors.getLongValue(i));
            JSONObject room = room(anchor.getIntValue("programId"));
            long from = start + i * showMs(theme), to = from + showMs(theme);
            JSONObject program = new JSONObject(true);
            program.put("anchorId", anchor.getLongValue("userId"));
            program.put("programId", room.getIntValue("programId"));
            program.put("nickname", anchor.getString("nickname"));
            program.put("headPic", anchor.getString("headPic"));
            program.put("isLiving", living(room)); // her own room: a tap on her picture goes there, else to her page
            program.put("isFollowed", store.following(caller).contains(anchor.getLongValue("userId")));
            program.put("showTime", String.format("%tR", from));
            program.put("showType", now >= to ? "Ended" : now >= from ? "Showing" : "Waiting");
            program.put("showTimeTtl", now >= from && now < to ? (to - now + 999) / 1000 : 0);
            programs.add(program);
        }
        JSONObject session = new JSONObject(true);
        session.put("programList", programs);
        session.put("showTime", String.format("%tR-%tR", start, start + sessionMs(theme)));
        session.put("showType", now >= start ? "Showing" : "Waiting");
        return session;
    }

    /** The theme room's programme (ThemeProgramBean): the session on now and the next. */
    @Api("live/program/theme/showList")
    JSONObject themeShowList(Call call) {
        JSONObject theme = theme(call.integer("programId", 0));
        if (theme == null) throw new Fail(Fail.TOAST, "这不是主题房");
        long now = System.currentTimeMillis(), start = sessionStart(theme, now);
        long caller = call.userOrNull() == null ? 0 : call.userId();
        JSONObject answer = new JSONObject(true);
        answer.put("curSessionList", session(theme, start, now, caller));
        answer.put("nextSessionList", session(theme, start + sessionMs(theme), now, caller));
        return answer;
    }

    /** What the theme room's bar tells (ThemeShowInfoVO): who is on its stage, who comes next or when the next session starts, and its lines. */
    private JSONObject themeShowInfo(JSONObject theme, long now) {
        JSONArray anchors = theme.getJSONArray("anchors");
        long start = sessionStart(theme, now);
        int on = (int) ((now - start) / showMs(theme));
        JSONObject info = new JSONObject(true);
        info.put("currProgramName", store.user(anchors.getLongValue(on)).getString("nickname"));
        if (on + 1 < anchors.size()) info.put("nextProgramName", store.user(anchors.getLongValue(on + 1)).getString("nickname"));
        info.put("nextSessionTime", String.format("%tR", start + sessionMs(theme)));
        info.put("guideTexts", theme.getJSONArray("guideTexts"));
        return info;
    }

    @Api("live/program/theme/themeShowInfo")
    JSONObject themeShowInfo(Call call) {
        JSONObject theme = theme(call.integer("programId", 0));
        if (theme == null) throw new Fail(Fail.TOAST, "这不是主题房");
        return themeShowInfo(theme, System.currentTimeMillis());
    }

    /** The theme room's clock, from its first entry until the stand-in is reset (its handlers replaced). */
    private java.util.Timer themeShows;

    /** At each show's end the theme room is told that its stage changed: its bar asks what to show, an open programme reloads. */
    private void themeShows(JSONObject theme) {
        if (themeShows != null) return;
        themeShows = new java.util.Timer("theme-room", true);
        int programId = theme.getIntValue("programId");
        themeShows.scheduleAtFixedRate(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (backend) {
                    if (other(LiveRoomServiceHandler.class) != LiveRoomServiceHandler.this) {
                        themeShows.cancel();
                        return;
                    }
                    long now = System.currentTimeMillis();
                    roomNotice(programId, 0, "ThemeOnlineUpdateBanner", new JSONObject(true).fluentPut("themeShowInfo", themeShowInfo(theme, now)));
                    roomNotice(programId, 0, "ThemeProgramShowChangeNotice", new JSONObject());
                }
            }
        }, showMs(theme) - System.currentTimeMillis() % showMs(theme), showMs(theme));
    }

    /** The first-recharge offer (OneYuanInfo, the data file's firstRecharge): unclaimed until the user has recharged, which no unpaid order does. */
    private JSONObject firstRecharge(JSONObject user) {
        JSONObject offer = (JSONObject) store.data.getJSONObject("firstRecharge").clone();
        offer.put("status", user.getBooleanValue("recharged") ? "Confirmed" : "Unclaimed");
        offer.put("autoPopup", false);
        return ProgramServiceHandler.complete(offer, "giftRemind", "subhead", "explain", "[]packs", "[]users", "[]awards");
    }

    /** How many recommendations each user was given: the next asks for another live room, in turn. */
    private final Map<Long, Integer> recommended = new HashMap<>();

    /** From a room not live: another live room to watch (RecommendInfo), the next one at each ask, the hottest first. */
    @Api("live/room/info/recommend")
    Object recommend(Call call) {
        int programId = call.integer("programId", 0);
        List<JSONObject> live = new ArrayList<>();
        for (JSONObject room : other(ProgramServiceHandler.class).rooms()) if (living(room) && room.getIntValue("programId") != programId) live.add(room);
        if (live.isEmpty()) throw new Fail(Fail.TOAST, "暂无可推荐的直播间");
        JSONObject user = call.userOrNull();
        long key = user == null ? 0 : user.getLongValue("userId");
        int n = recommended.merge(key, 1, Integer::sum) - 1;
        JSONObject room = live.get(n % live.size());
        JSONObject anchor = store.user(room.getLongValue("anchorId"));
        JSONObject info = new JSONObject(true);
        info.put("programId", room.getIntValue("programId"));
        info.put("anchorId", room.getLongValue("anchorId"));
        info.put("nickname", anchor.getString("nickname"));
        info.put("headPic", anchor.getString("headPic"));
        info.put("defaultPlaySeconds", 0); // how long its preview plays before the next is asked: no stream here (no playInfo), so none
        info.put("bodyTagContentTpl", "");
        return info;
    }

    /** Takes the caller off the room's online list; the answer is the empty VoidResult the app reads. */
    @Api("live/room/info/leave")
    Object leave(Call call) {
        JSONObject user = call.userOrNull();
        if (user != null) in(online, call.integer("programId", 0)).remove(user.getLongValue("userId"));
        long[] visit = user == null ? null : watching.get(user.getLongValue("userId"));
        if (visit != null && visit[0] == call.integer("programId", 0)) stopWatching(user.getLongValue("userId"));
        return new JSONObject();
    }

    @Api("live/room/info/refreshUser")
    JSONObject refreshUser(Call call) {
        return roomUser(call.integer("programId", 0), call.userId());
    }

    /** The room's viewers as the online panel lists them (NewOnlineLiveData): managers, guards or all online. */
    private JSONObject onlineList(Call call, String kind) {
        int programId = call.integer("programId", 0);
        List<JSONObject> items = new ArrayList<>();
        for (long id : in(online, programId)) {
            boolean take = kind.equals("manager") ? isManager(programId, id)
                    : kind.equals("guard") ? active(guards, programId, id) : !kind.equals("royal");
            if (take) items.add(viewer(id));
        }
        JSONObject page = page(items, call.integer("offset", 0));
        page.put("userCount", in(online, programId).size());
        page.put("managerCount", in(online, programId).stream().filter(id -> isManager(programId, id)).count());
        page.put("visitorCount", in(online, programId).size());
        page.put("guardCount", guards.getOrDefault(programId, Collections.emptyMap()).size());
        page.put("royalCount", 0);
        JSONObject user = call.userOrNull();
        if (kind.equals("guard")) {
            page.put("goodsId", GUARD_GOODS);
            page.put("spend", GUARD_PRICE);
            boolean guarding = user != null && active(guards, programId, user.getLongValue("userId"));
            page.put("guarding", guarding);
            // the days the caller's guard has left, a begun day counted whole
            if (guarding) page.put("surplusDay", (guards.get(programId).get(user.getLongValue("userId")) - System.currentTimeMillis() + 86400_000L - 1) / 86400_000L);
        }
        if (kind.equals("royal")) page.put("royalHonorList", new ArrayList<>());
        return page;
    }

    @Api("live/room/info/listRoomUserV2")
    JSONObject normalList(Call call) {
        return onlineList(call, "normal");
    }

    @Api("live/room/info/listRoomRoyalUserV1")
    JSONObject royalList(Call call) {
        return onlineList(call, "royal");
    }

    @Api("live/room/info/listRoomGuardUser")
    JSONObject guardOnlineList(Call call) {
        return onlineList(call, "guard");
    }

    @Api("live/room/info/listRoomMangerUser")
    JSONObject managerList(Call call) {
        return onlineList(call, "manager");
    }

    // -- public chat

    @Api("live/room/consume/sendPubMessage")
    JSONObject sendPubMessage(Call call) {
        int programId = call.integer("programId", 0);
        long userId = call.userId();
        if (active(gagged, programId, userId)) throw new Fail(Fail.TOAST, "你已被禁言");
        if (active(kicked, programId, userId)) throw new Fail(Fail.TOAST, "你已被踢出该直播间");
        JSONObject result = new JSONObject(true);
        result.put("resultCode", active(shielded, programId, userId) ? "Only" : "Pass"); // a shielded viewer's line shows to them alone
        // the app reports back (sendCallbackMsg) once the line went out through the IM: then it counts as said
        result.put("callbackType", "Speak");
        result.put("callbackInitJson", new JSONObject(true).fluentPut("programId", programId).toJSONString());
        return result;
    }

    /** The line checked above went out through the IM: it counts for the user's daily task of speaking in a room. */
    @Api("live/room/consume/sendCallbackMsg")
    Object sendCallbackMsg(Call call) {
        long userId = call.userId();
        if ("Speak".equals(call.str("callbackType"))) other(TaskServiceHandler.class).progress(userId, "Speak");
        return null;
    }

    /** A danmu costs the 200 coins the chat input shows, from the balance (1001 when too few). */
    @Api("live/room/consume/sendDanmu")
    JSONObject sendDanmu(Call call) {
        JSONObject user = call.user();
        if (active(gagged, call.integer("programId", 0), user.getLongValue("userId"))) throw new Fail(Fail.TOAST, "你已被禁言");
        if (balance(user) < 200) throw new Fail(Fail.BALANCE_NOT_ENOUGH, "余额不足");
        user.put("coin", balance(user) - 200);
        // the paid line goes to the room, with its sender, for the room's danmu layer
        roomNotice(call.integer("programId", 0), user.getLongValue("userId"), "DanMu",
                line(user.getLongValue("userId"), user.getString("nickname") + "：" + call.str("content"), new JSONObject()));
        return new JSONObject(true).fluentPut("beans", balance(user));
    }

    // -- gifts and the bag

    JSONObject gift(int giftId) {
        for (JSONObject gift : store.list("gifts")) if (gift.getIntValue("giftId") == giftId) return gift;
        throw new Fail(Fail.TOAST, "礼物不存在");
    }

    private Map<Integer, Integer> bag(long userId) {
        return bags.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    /** Puts gifts in a user's bag (a check-in's award, a gift good the account gets). */
    void addToBag(long userId, int giftId, int count) {
        bag(userId).merge(giftId, count, Integer::sum);
    }

    @Api("live/room/consume/giftsInfo1")
    JSONObject giftsInfo(Call call) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject gift : store.list("gifts")) {
            JSONObject group = groups.computeIfAbsent(gift.getString("typeCode"), code -> {
                JSONObject g = new JSONObject(true);
                g.put("typeCode", code);
                g.put("typeName", gift.getString("typeName"));
                g.put("gifts", new ArrayList<JSONObject>());
                return g;
            });
            group.getJSONArray("gifts").add(gift);
        }
        JSONObject data = new JSONObject(true);
        JSONObject user = call.userOrNull();
        data.put("beans", user == null ? 0 : balance(user));
        data.put("groupInfo", new ArrayList<>(groups.values()));
        List<JSONObject> counts = new ArrayList<>();
        for (int n : new int[]{1, 10, 66, 99}) {
            JSONObject count = new JSONObject(true);
            count.put("countValue", n);
            count.put("countName", n + "个");
            counts.add(count);
        }
        data.put("optionCount", counts);
        return data;
    }

    @Api("live/room/consume/bag")
    List<JSONObject> bag(Call call) {
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<Integer, Integer> each : bag(call.userId()).entrySet()) {
            if (each.getValue() <= 0) continue;
            JSONObject item = new JSONObject(true);
            item.putAll(gift(each.getKey()));
            item.put("count", each.getValue());
            items.add(item);
        }
        return items;
    }

    /** The gifts the caller (an anchor) received, the latest first. */
    @Api("live/room/rank/receiveGift")
    List<JSONObject> receiveGift(Call call) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject sent : giftsSent) {
            if (sent.getLongValue("anchorId") != call.userId()) continue;
            JSONObject item = new JSONObject(true);
            item.put("userId", sent.getLongValue("userId"));
            item.put("nickname", store.user(sent.getLongValue("userId")).getString("nickname"));
            item.put("giftId", sent.getIntValue("giftId"));
            item.put("giftName", gift(sent.getIntValue("giftId")).getString("giftName"));
            item.put("count", sent.getIntValue("count"));
            items.add(0, item);
        }
        return items;
    }

    /** The anchor's bag (AnchorBagGiftBean): what the caller's bag holds. */
    @Api("live/assistant/web/store/storeList")
    List<JSONObject> storeList(Call call) {
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<Integer, Integer> each : bag(call.userId()).entrySet()) {
            if (each.getValue() <= 0) continue;
            JSONObject gift = gift(each.getKey());
            JSONObject item = new JSONObject(true);
            item.put("goodsId", each.getKey());
            item.put("goodsName", gift.getString("giftName"));
            item.put("pic", gift.getString("pic"));
            item.put("count", each.getValue());
            items.add(texts(item, "expDate", "useInfo", "useAssist", "treasureBox"));
        }
        return items;
    }

    /** The bags the data file fills beforehand (anchorBags: an anchor's boxes to open). */
    @Override
    protected void loaded() {
        for (JSONObject each : store.list("anchorBags")) addToBag(each.getLongValue("userId"), each.getIntValue("giftId"), each.getIntValue("count"));
    }

    /**
     * The anchor opens one box of the bag (a gift that yields others: the data file's feedback, prizes or blindBox);
     * what it holds goes to the bag. The answer (UseStoreResult) is how many boxes are left and what came out.
     */
    @Api("live/assistant/web/store/anchorUseStore")
    Object anchorUseStore(Call call) {
        long userId = call.userId();
        JSONObject gift = gift(call.integer("goodsId", -1));
        int left = bag(userId).getOrDefault(gift.getIntValue("giftId"), 0);
        if (left <= 0) throw new Fail(Fail.TOAST, "背包里没有" + gift.getString("giftName"));
        List<JSONObject> inside = items(gift, "feedback", 1);
        inside.addAll(items(gift, "prizes", 1));
        JSONArray box = gift.getJSONArray("blindBox");
        if (box != null) inside.add(box.getJSONObject(blindBoxesOpened++ % box.size()));
        if (inside.isEmpty()) throw new Fail(Fail.TOAST, gift.getString("giftName") + "请在送礼面板送出");
        bag(userId).put(gift.getIntValue("giftId"), left - 1);
        List<String> got = new ArrayList<>();
        for (JSONObject each : inside) {
            JSONObject award = award(userId, each, "name", "pic", "count");
            got.add(award.getString("name") + "x" + award.getIntValue("count"));
        }
        JSONObject result = new JSONObject(true);
        result.put("count", left - 1);
        result.put("useInfo", "打开1个" + gift.getString("giftName") + "，获得" + String.join("、", got));
        return result;
    }

    @Api("live/room/consume/sendGift")
    JSONObject sendGift(Call call) {
        int programId = call.integer("programId", 0);
        JSONObject room = room(programId);
        JSONObject user = call.user();
        long userId = user.getLongValue("userId");
        JSONObject gift = gift(call.integer("giftId", -1));
        int count = call.integer("count", 1);
        if (count <= 0) throw new Fail(Fail.TOAST, "赠送数量不对");
        long price = gift.getLongValue("beans") * count;
        JSONObject result = new JSONObject(true);
        // A gift the bag holds enough of is spent from the bag; others are paid from the balance.
        int left = bag(userId).getOrDefault(gift.getIntValue("giftId"), 0);
        if (left >= count) {
            bag(userId).put(gift.getIntValue("giftId"), left - count);
            result.put("bagChange", true);
            result.put("bagCount", left - count);
        } else {
            if (balance(user) < price) throw new Fail(Fail.BALANCE_NOT_ENOUGH, "余额不足");
            user.put("coin", balance(user) - price);
        }
        JSONObject sent = new JSONObject(true);
        sent.put("programId", programId);
        sent.put("userId", userId);
        sent.put("anchorId", room.getLongValue("anchorId"));
        sent.put("giftId", gift.getIntValue("giftId"));
        sent.put("count", count);
        sent.put("beans", price);
        sent.put("time", System.currentTimeMillis());
        giftsSent.add(sent);
        JSONObject params = new JSONObject(true);
        params.put("nickname", user.getString("nickname"));
        params.put("count", count);
        params.put("giftName", gift.getString("giftName"));
        JSONObject notice = line(userId, "${nickname} 送出 ${count}个${giftName}", params);
        // a blind box's line opens what the blind boxes hold (OpenBlindBox, the gift in its context)
        if (gift.containsKey("blindBox")) notice.fluentPut("textTouch", "OpenBlindBox").put("context", new JSONObject(true).fluentPut("giftId", gift.getIntValue("giftId")));
        roomNotice(programId, userId, "SendGift", notice);
        other(TaskServiceHandler.class).progress(userId, "SendGift"); // the daily task of sending a gift
        addExp(user, price, gift);
        yields(result, userId, store.user(room.getLongValue("anchorId")).getString("nickname"), gift, count);
        texts(result, "popMsg", "alertMsg", "propsType", "propsValue", "profitIncr");
        result.put("beans", balance(user));
        result.put("giftId", gift.getIntValue("giftId"));
        result.put("ttl", 3);
        return result;
    }

    /**
     * The sender's experience grows by what the gift cost, by the data file's level table (userLevelExp: the
     * exp each level starts at), and the sender hears it (UserExpChangeMessage, upgrade when a level was passed).
     */
    private void addExp(JSONObject user, long price, JSONObject gift) {
        JSONArray table = store.data.getJSONArray("userLevelExp");
        int level = user.getIntValue("userLevel");
        long exp = Math.max(user.getLongValue("exp"), table.getLongValue(Math.min(level, table.size() - 1))) + price;
        int newLevel = level;
        while (newLevel + 1 < table.size() && exp >= table.getLongValue(newLevel + 1)) newLevel++;
        user.put("exp", exp);
        user.put("userLevel", newLevel);
        JSONObject event = new JSONObject(true);
        event.put("userId", user.getLongValue("userId"));
        event.put("level", level);
        event.put("newLevel", newLevel);
        event.put("upgrade", newLevel > level);
        event.put("newExp", exp);
        event.put("needExpValue", newLevel + 1 < table.size() ? table.getLongValue(newLevel + 1) - exp : 0);
        event.put("giftName", gift.getString("giftName"));
        event.put("giftBeans", price);
        toUser(user.getLongValue("userId"), "UserExpChangeMessage", event);
    }

    /** Blind boxes opened so far: each opens the next of its gifts (the data file's blindBox), in turn. */
    private int blindBoxesOpened;

    /**
     * What a gift yields, from the data file, into the sender's bag: a box the anchor's feedback gifts
     * (feedbackList), a kylin egg its prizes and their worth (prizeList, prizeBeans), a blind box one of its
     * gifts per box (giftList).
     */
    private void yields(JSONObject result, long userId, String anchorName, JSONObject gift, int count) {
        List<JSONObject> feedback = new ArrayList<>();
        List<JSONObject> prizes = new ArrayList<>();
        List<JSONObject> opened = new ArrayList<>();
        long prizeBeans = 0;
        for (JSONObject each : items(gift, "feedback", count)) feedback.add(award(userId, each, "goodsName", "goodsPic", "goodsCnt").fluentPut("fromUserName", anchorName));
        for (JSONObject each : items(gift, "prizes", count)) {
            JSONObject prize = award(userId, each, "prizeName", "pic", "count");
            prizeBeans += prize.getLongValue("totalBeans");
            prizes.add(prize);
        }
        JSONArray box = gift.getJSONArray("blindBox");
        for (int i = 0; box != null && i < count; i++) {
            JSONObject award = award(userId, box.getJSONObject(blindBoxesOpened++ % box.size()), "goodsName", "goodsPic", "goodsCnt");
            award.put("beans", String.valueOf(award.remove("totalBeans")));
            opened.add(award);
        }
        if (!feedback.isEmpty()) result.put("feedbackList", feedback);
        if (!prizes.isEmpty()) {
            result.put("prizeList", Collections.singletonList(prizes));
            result.put("prizeBeans", prizeBeans);
        }
        if (!opened.isEmpty()) result.put("giftList", new JSONObject(true).fluentPut("type", "blindBox").fluentPut("gifts", opened));
        if (!feedback.isEmpty() || !prizes.isEmpty() || !opened.isEmpty()) result.put("bagChange", true);
    }

    /** The gift's list [key] of {giftId, count}, each count times [times]. */
    private static List<JSONObject> items(JSONObject gift, String key, int times) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray list = gift.getJSONArray(key);
        if (list != null) for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            items.add(new JSONObject(true).fluentPut("giftId", item.getIntValue("giftId")).fluentPut("count", item.getIntValue("count") * times));
        }
        return items;
    }

    /** Puts [item]'s gifts ({giftId, count}) in the bag; the award as the app reads it, under its names, with its worth. */
    private JSONObject award(long userId, JSONObject item, String name, String pic, String count) {
        JSONObject gift = gift(item.getIntValue("giftId"));
        int n = item.getIntValue("count");
        addToBag(userId, gift.getIntValue("giftId"), n);
        JSONObject award = new JSONObject(true);
        award.put(name, gift.getString("giftName"));
        award.put(pic, gift.getString("pic"));
        award.put(count, n);
        award.put("totalBeans", gift.getLongValue("beans") * n);
        return award;
    }

    /** The blind boxes (BlindGiftExplainInfo): each with the gifts it opens in turn (the data file's blindBox), each as likely as the others. */
    @Api("live/room/consume/blindBox")
    List<JSONObject> blindBoxes(Call call) {
        List<JSONObject> boxes = new ArrayList<>();
        for (JSONObject gift : store.list("gifts")) {
            JSONArray box = gift.getJSONArray("blindBox");
            if (box == null) continue;
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < box.size(); i++) {
                JSONObject inside = gift(box.getJSONObject(i).getIntValue("giftId"));
                int count = box.getJSONObject(i).getIntValue("count");
                JSONObject item = new JSONObject(true);
                item.put("giftName", inside.getString("giftName") + "x" + count);
                item.put("pic", inside.getString("pic"));
                item.put("beans", String.valueOf(inside.getLongValue("beans") * count));
                item.put("blindBoxRate", 100 / box.size() + "%");
                items.add(item);
            }
            JSONObject info = new JSONObject(true);
            info.put("giftId", gift.getIntValue("giftId"));
            info.put("giftName", gift.getString("giftName"));
            info.put("pic", gift.getString("pic"));
            info.put("beans", gift.getString("beans"));
            info.put("gifts", items);
            boxes.add(info);
        }
        return boxes;
    }

    /** Hands a notice to the room's chat room through the IM stand-in, as the backend's IM server would. */
    private void roomNotice(int programId, long fromUserId, String msgType, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("msgType", msgType);
        envelope.put("data", data);
        RongIMClient.getInstance().receive("U" + programId, "U" + fromUserId, TextMessage.obtain(envelope.toJSONString()));
    }

    /** A line of the room's chat (a content template, TplBean) about this user, whose tap opens their card. */
    private static JSONObject line(long userId, String textTpl, JSONObject params) {
        JSONObject line = new JSONObject(true);
        line.put("textTpl", textTpl);
        line.put("textParams", params);
        line.put("styleParams", new ArrayList<>());
        line.put("textTouch", "OpenUserCard");
        JSONObject from = texts(new JSONObject(true), "userPortrait", "programName");
        from.put("userId", userId);
        line.put("userInfo", from);
        return line;
    }

    // -- follow the anchor (following and unfollowing are the home area's)

    @Api("live/room/anchor/checkIsFollow")
    boolean checkIsFollow(Call call) {
        return store.following(call.userId()).contains(room(call.integer("programId", 0)).getLongValue("anchorId"));
    }

    // -- the user card, report and pull-black

    private static JSONObject item(String key, String name, String value) {
        JSONObject item = new JSONObject(true);
        item.put("itemKey", key);
        item.put("itemName", name);
        item.put("itemValue", value);
        return item;
    }

    /** A user's card in the room (UserInfoInRoom), with the managing the caller may do to them. */
    private JSONObject card(int programId, long targetId, JSONObject caller) {
        JSONObject target = store.user(targetId);
        if (target == null) throw new Fail(Fail.TOAST, "用户不存在");
        JSONObject card = new JSONObject(true);
        card.put("nickname", target.getString("nickname"));
        card.put("headPic", target.getString("headPic"));
        card.put("userLevel", target.getIntValue("userLevel"));
        card.put("anchorLevel", target.getIntValue("anchorLevel"));
        card.put("sex", target.getString("sex"));
        card.put("mySign", target.getString("mySign"));
        long callerId = caller == null ? 0 : caller.getLongValue("userId");
        card.put("isFollowed", caller != null && store.following(callerId).contains(targetId));
        card.put("canReport", caller != null && callerId != targetId);
        card.put("showAt", caller != null && callerId != targetId);
        card.put("showGiftRedPacket", caller != null && callerId != targetId);
        card.put("showHomePage", true);
        card.put("showPrivateChat", other(UserServiceHandler.class).offersPrivateChat(caller, target));
        card.put("showAddFriend", other(UserServiceHandler.class).offersFriendRequest(caller, target));
        List<JSONObject> operations = new ArrayList<>();
        if (caller != null && callerId != targetId && !isAnchor(programId, targetId)
                && (isAnchor(programId, callerId) || isManager(programId, callerId))) {
            operations.add(item("kickUser", "踢出房间", "踢出房间"));
            operations.add(item("gagUser", "禁言", "禁言"));
            if (isManager(programId, targetId)) operations.add(item("cancelRoomManager", "取消房管", "取消房管"));
            else operations.add(item("upToRoomManager", "设为房管", "设为房管"));
        }
        // the room's manager may remind its anchor
        if (caller != null && isAnchor(programId, targetId) && isManager(programId, callerId)) {
            operations.add(item("remindAnchor", "提醒主播", "提醒主播"));
        }
        operations.addAll(moreOperations(programId, callerId, targetId));
        card.put("operateList", operations);
        if (isAnchor(programId, targetId)) {
            JSONObject atlas = new JSONObject(true);
            atlas.put("isShow", true);
            atlas.put("giftCount", giftBookOf(targetId).getJSONObject("userInfo").getIntValue("colValue"));
            card.put("giftAtlasInfo", atlas);
        }
        return card;
    }

    @Api("live/room/user/info")
    JSONObject userCard(Call call) {
        return card(call.integer("programId", 0), call.number("targetUserId", -1), call.userOrNull());
    }

    @Api("live/room/anchor/info")
    JSONObject anchorCard(Call call) {
        int programId = call.integer("programId", 0);
        return card(programId, room(programId).getLongValue("anchorId"), call.userOrNull());
    }

    private static List<JSONObject> reportTypes(String... names) {
        List<JSONObject> types = new ArrayList<>();
        for (int i = 0; i < names.length; i += 2) types.add(item(names[i], names[i + 1], names[i]));
        return types;
    }

    @Api("live/room/user/reportTypeList")
    List<JSONObject> userReportTypes(Call call) {
        return reportTypes("AVATAR", "头像", "USER_NICK_NAME", "用户名", "SIGNATURE", "个性签名", "OTHER", "其他");
    }

    @Api("live/room/anchor/reportTypeList")
    List<JSONObject> anchorReportTypes(Call call) {
        return reportTypes("DISTASTEFUL", "低俗色情", "ADVERTISING", "广告引流", "PERSONAL_ATTACKS", "人身攻击", "OTHER", "其他");
    }

    private Object report(Call call) {
        JSONObject report = new JSONObject(true);
        report.put("userId", call.userId());
        report.putAll(call.body);
        report.remove("sessionId");
        reports.add(report);
        return null;
    }

    @Api("live/room/user/saveReport")
    Object reportUser(Call call) {
        return report(call);
    }

    @Api("live/room/anchor/reportProgram")
    Object reportRoom(Call call) {
        return report(call);
    }

    @Api("live/room/user/saveDefriend")
    Object pullBlack(Call call) {
        long targetId = call.number("targetUserId", -1);
        if (store.user(targetId) == null) throw new Fail(Fail.TOAST, "用户不存在");
        blacklist.computeIfAbsent(call.userId(), id -> new LinkedHashSet<>()).add(targetId);
        store.following(call.userId()).remove(targetId);
        return null;
    }

    // -- room managing: by the anchor and the room's managers

    private void mayManage(Call call, int programId, long targetId) {
        long callerId = call.userId();
        if (!isAnchor(programId, callerId) && !isManager(programId, callerId) && !isPatrol(callerId)) throw new Fail(Fail.TOAST, "你没有管理权限");
        if (store.user(targetId) == null) throw new Fail(Fail.TOAST, "用户不存在");
        if (isAnchor(programId, targetId) || targetId == callerId) throw new Fail(Fail.TOAST, "不能对该用户操作");
    }

    private static List<JSONObject> times(String... names) {
        List<JSONObject> times = new ArrayList<>();
        for (int i = 0; i < names.length; i += 2) times.add(item(names[i + 1], names[i + 1], names[i]));
        return times;
    }

    @Api("live/room/user/kickTimeList")
    List<JSONObject> kickTimes(Call call) {
        return times("3600", "1小时", "86400", "1天", "2592000", "30天");
    }

    @Api("live/room/user/gagTimeList")
    List<JSONObject> gagTimes(Call call) {
        return times("300", "5分钟", "3600", "1小时", "86400", "1天");
    }

    private void limit(Map<Integer, Map<Long, Long>> map, Call call) {
        int programId = call.integer("programId", 0);
        long targetId = call.number("targetUserId", -1);
        mayManage(call, programId, targetId);
        map.computeIfAbsent(programId, id -> new HashMap<>()).put(targetId, System.currentTimeMillis() + call.integer("seconds", 0) * 1000L);
    }

    @Api("live/room/user/saveKickUser")
    Object kick(Call call) {
        limit(kicked, call);
        in(online, call.integer("programId", 0)).remove(call.number("targetUserId", -1));
        return null;
    }

    @Api("live/room/user/saveGagUser")
    Object gag(Call call) {
        limit(gagged, call);
        return null;
    }

    @Api("live/room/user/upToRoomManager")
    Object upToManager(Call call) {
        int programId = call.integer("programId", 0);
        long targetId = call.number("targetUserId", -1);
        mayManage(call, programId, targetId);
        // the user's managerOf, as the data file gives it: the follow tab's managed rooms read it too
        JSONObject target = store.user(targetId);
        if (target.getJSONArray("managerOf") == null) target.put("managerOf", new JSONArray());
        if (!isManager(programId, targetId)) target.getJSONArray("managerOf").add(programId);
        return null;
    }

    @Api("live/room/user/cancelRoomManager")
    Object cancelManager(Call call) {
        int programId = call.integer("programId", 0);
        long targetId = call.number("targetUserId", -1);
        mayManage(call, programId, targetId);
        JSONArray of = store.user(targetId).getJSONArray("managerOf");
        if (of != null) of.remove((Object) programId);
        return null;
    }

    /** A manager's remind of the anchor: the reason goes to the room's anchor alone through the IM stand-in (RemindAnchorMessage), as the IM server would hand it on. */
    @Api("live/room/anchor/remindAnchor")
    Object remindAnchor(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        if (!isManager(programId, call.userId())) throw new Fail(Fail.TOAST, "你没有管理权限");
        toUser(room(programId).getLongValue("anchorId"), "RemindAnchorMessage", call.str("reason"));
        return null;
    }

    // -- the platform's managing: shielding a viewer's lines, gagging and blocking a user on every room, and
    // the patrol's block, warning and monitoring of a room

    /** Viewers whose lines show to them alone, per room (programme id to user id to the end, in ms). */
    private final Map<Integer, Map<Long, Long>> shielded = new HashMap<>();
    /** Rooms blocked (programme id to the end, in ms): their show ends and they can't go live until then. */
    private final Map<Integer, Long> blockedRooms = new HashMap<>();
    /** Rooms the patrol watches closely. */
    private final Set<Integer> monitored = new LinkedHashSet<>();

    /** The platform's patrol: a user of the type Manager (BusiConstant.UserType), who manages every room. */
    private boolean isPatrol(long userId) {
        JSONObject user = store.user(userId);
        return user != null && "Manager".equals(user.getString("userType"));
    }

    private static boolean active(Map<Integer, Long> map, int programId) {
        return map.getOrDefault(programId, 0L) > System.currentTimeMillis();
    }

    /**
     * The managing beyond kicking, gagging and room managers that the card offers: shielding a viewer to whoever
     * manages the room; to the patrol also kicking and gagging anywhere, gagging and blocking on every room, and
     * on an anchor's card the room's block, a warning and the monitoring (or its end).
     */
    private List<JSONObject> moreOperations(int programId, long callerId, long targetId) {
        List<JSONObject> operations = new ArrayList<>();
        boolean patrol = isPatrol(callerId);
        if (callerId == targetId) return operations;
        if (isAnchor(programId, targetId)) {
            if (!patrol) return operations;
            operations.add(item("blockProgram", "封禁直播间", "封禁直播间"));
            operations.add(item("warnAnchor", "警告主播", "警告主播"));
            operations.add(monitored.contains(programId) ? item("unMonitorProgram", "取消监控", "取消监控") : item("monitorProgram", "监控直播间", "监控直播间"));
            return operations;
        }
        boolean manages = isAnchor(programId, callerId) || isManager(programId, callerId);
        if (patrol && !manages) {
            operations.add(item("kickUser", "踢出房间", "踢出房间"));
            operations.add(item("gagUser", "禁言", "禁言"));
        }
        if (patrol || manages) operations.add(item("shieldUser", "屏蔽发言", "屏蔽发言"));
        if (patrol) {
            operations.add(item("platformGagUser", "全站禁言", "全站禁言"));
            operations.add(item("blockUser", "封禁", "封禁"));
        }
        return operations;
    }

    @Api("live/room/user/sheildTimeList")
    List<JSONObject> shieldTimes(Call call) {
        return times("3600", "1小时", "86400", "1天", "604800", "7天");
    }

    @Api("live/room/user/platformGagTimeList")
    List<JSONObject> platformGagTimes(Call call) {
        return times("3600", "1小时", "86400", "1天", "604800", "7天");
    }

    @Api("live/room/user/blockTimeList")
    List<JSONObject> blockTimes(Call call) {
        return times("86400", "1天", "604800", "7天", "2592000", "30天");
    }

    @Api("live/room/anchor/blockTimeList")
    List<JSONObject> roomBlockTimes(Call call) {
        return times("3600", "1小时", "86400", "1天", "604800", "7天");
    }

    @Api("live/room/user/saveShieldUser")
    Object shield(Call call) {
        limit(shielded, call);
        return null;
    }

    /** Gags the user on every room for the time (the patrol only). */
    @Api("live/room/user/savePlatformGagUser")
    Object platformGag(Call call) {
        onEveryRoom(gagged, call);
        return null;
    }

    /** Blocks the user from every room for the time (the patrol only): out of them now, and refused entry. */
    @Api("live/room/user/saveBlockUser")
    Object block(Call call) {
        onEveryRoom(kicked, call);
        for (Set<Long> viewers : online.values()) viewers.remove(call.number("targetUserId", -1));
        return null;
    }

    private void onEveryRoom(Map<Integer, Map<Long, Long>> map, Call call) {
        long targetId = call.number("targetUserId", -1);
        mayPatrol(call);
        mayManage(call, call.integer("programId", 0), targetId);
        for (JSONObject room : store.list("rooms")) {
            map.computeIfAbsent(room.getIntValue("programId"), id -> new HashMap<>()).put(targetId, System.currentTimeMillis() + call.integer("seconds", 0) * 1000L);
        }
    }

    private JSONObject mayPatrol(Call call) {
        if (!isPatrol(call.userId())) throw new Fail(Fail.TOAST, "你没有管理权限");
        return room(call.integer("programId", 0));
    }

    /** Blocks the room for the time: a running show ends (its room hears StopLivingMessage, the anchor that the show was stopped) and it can't go live again until then. */
    @Api("live/room/anchor/blockProgram")
    Object blockProgram(Call call) {
        JSONObject room = mayPatrol(call);
        int programId = room.getIntValue("programId");
        blockedRooms.put(programId, System.currentTimeMillis() + call.integer("seconds", 0) * 1000L);
        showStarts.remove(room.getLongValue("programId"));
        if (living(room)) {
            room.put("living", false);
            JSONObject stop = new JSONObject(true);
            stop.put("programId", programId);
            stop.put("stopType", "Block");
            roomNotice(programId, call.userId(), "StopLivingMessage", stop);
        }
        return null;
    }

    @Api("live/room/anchor/monitorProgram")
    Object monitor(Call call) {
        monitored.add(mayPatrol(call).getIntValue("programId"));
        return null;
    }

    @Api("live/room/anchor/unMonitorProgram")
    Object unMonitor(Call call) {
        monitored.remove(mayPatrol(call).getIntValue("programId"));
        return null;
    }

    /** The patrol's warning: the reason goes to the room's anchor alone through the IM stand-in (WarnAnchorMessage). */
    @Api("live/room/anchor/warnAnchor")
    Object warnAnchor(Call call) {
        JSONObject room = mayPatrol(call);
        toUser(room.getLongValue("anchorId"), "WarnAnchorMessage", new JSONObject(true).fluentPut("reason", call.str("reason")));
        return null;
    }

    // -- guard

    @Api("live/room/consume/guardInfo")
    JSONObject guardInfo(Call call) {
        JSONObject info = new JSONObject(true);
        JSONObject page = guardPage(call.integer("programId", 0), 0);
        info.put("goodsId", GUARD_GOODS);
        info.put("guardList", page.get("list"));
        info.put("hasMore", page.get("hasMore"));
        return info;
    }

    private JSONObject guardPage(int programId, int offset) {
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<Long, Long> each : guards.getOrDefault(programId, Collections.emptyMap()).entrySet()) {
            if (each.getValue() > System.currentTimeMillis()) items.add(viewer(each.getKey()));
        }
        return page(items, offset);
    }

    @Api("live/room/consume/guardList")
    JSONObject guardList(Call call) {
        return guardPage(call.integer("programId", 0), call.integer("offset", 0));
    }

    @Api("live/room/consume/openGuard")
    Object openGuard(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        JSONObject user = call.user();
        if (call.integer("goodId", -1) != GUARD_GOODS) throw new Fail(Fail.TOAST, "守护不存在");
        // short of beans: the message is the beans still needed, which the guard panel hands to the recharge prompt
        if (balance(user) < GUARD_PRICE) throw new Fail(Fail.BALANCE_NOT_ENOUGH, String.valueOf(GUARD_PRICE - balance(user)));
        user.put("coin", balance(user) - GUARD_PRICE);
        Map<Long, Long> roomGuards = guards.computeIfAbsent(programId, id -> new LinkedHashMap<>());
        long from = Math.max(System.currentTimeMillis(), roomGuards.getOrDefault(user.getLongValue("userId"), 0L));
        roomGuards.put(user.getLongValue("userId"), from + 30L * 86400_000L);
        other(ProgramServiceHandler.class).guarding(user.getLongValue("userId"), programId, from + 30L * 86400_000L);
        return null;
    }

    // -- the trial guard (体验守护) of the lucky users (the data file's experienceGuard.luckyUsers)

    /** When each lucky user claimed the trial guard (ms), and who used it. */
    private final Map<Long, Long> trialClaimed = new HashMap<>();
    private final Set<Long> trialUsed = new java.util.HashSet<>();

    /** The ms left to use a claimed trial guard (it lapses experienceGuard.validMinutes after the claim). */
    private long trialLeft(long userId) {
        long valid = store.data.getJSONObject("experienceGuard").getLongValue("validMinutes") * 60_000L;
        return Math.max(0, trialClaimed.getOrDefault(userId, 0L) + valid - System.currentTimeMillis());
    }

    /**
     * The trial guard the room's entry offers (ExperienceGuard) to a lucky user who does not guard the room: to
     * claim (Unclaimed, popping up), then claimed and not yet used (UnUsed) until it lapses.
     */
    private java.util.Optional<JSONObject> experienceGuard(JSONObject user, int programId) {
        JSONObject trial = store.data.getJSONObject("experienceGuard");
        long userId = user.getLongValue("userId");
        if (!trial.getJSONArray("luckyUsers").toJavaList(Long.class).contains(userId) || trialUsed.contains(userId)
                || active(guards, programId, userId) || trialClaimed.containsKey(userId) && trialLeft(userId) == 0) return java.util.Optional.empty();
        boolean claimed = trialClaimed.containsKey(userId);
        JSONObject guard = new JSONObject(true);
        guard.put("status", claimed ? "UnUsed" : "Unclaimed");
        guard.put("autoPopup", !claimed);
        guard.put("experienceCountDown", claimed ? trialLeft(userId) / 1000 : trial.getLongValue("validMinutes") * 60);
        guard.put("tips", "体验守护：免费守护" + trial.getIntValue("days") + "天");
        guard.put("descTitle", "体验守护");
        guard.put("descUrl", "");
        return java.util.Optional.of(guard);
    }

    /** A lucky user claims the trial guard: from now it can be used (openExperienceGuard) until it lapses. */
    @Api("live/room/app/saveExperienceGuard")
    Object saveExperienceGuard(Call call) {
        long userId = call.userId();
        if (!store.data.getJSONObject("experienceGuard").getJSONArray("luckyUsers").toJavaList(Long.class).contains(userId)
                || trialClaimed.containsKey(userId)) throw new Fail(Fail.TOAST, "没有可领取的体验守护");
        trialClaimed.put(userId, System.currentTimeMillis());
        return null;
    }

    /** The claimed trial guard opens a free guard of the room for experienceGuard.days days, once. */
    @Api("live/room/consume/openExperienceGuard")
    Object openExperienceGuard(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        long userId = call.userId();
        if (trialUsed.contains(userId) || trialLeft(userId) == 0) throw new Fail(Fail.TOAST, "体验守护已失效");
        trialUsed.add(userId);
        long until = System.currentTimeMillis() + store.data.getJSONObject("experienceGuard").getLongValue("days") * 86400_000L;
        guards.computeIfAbsent(programId, id -> new LinkedHashMap<>()).put(userId, until);
        other(ProgramServiceHandler.class).guarding(userId, programId, until);
        return null;
    }

    // -- fans club

    private Map<Long, Set<String>> fansOf(int programId) {
        return fans.computeIfAbsent(programId, id -> new LinkedHashMap<>());
    }

    @Api("live/fans/group/joinFansGroup")
    JSONObject joinFans(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        JSONObject user = call.user();
        if (fansOf(programId).containsKey(user.getLongValue("userId"))) throw new Fail(Fail.TOAST, "你已经是粉丝团成员");
        if (balance(user) < FANS_PRICE) throw new Fail(Fail.BALANCE_NOT_ENOUGH, "余额不足");
        user.put("coin", balance(user) - FANS_PRICE);
        fansOf(programId).put(user.getLongValue("userId"), new LinkedHashSet<>());
        JSONObject result = new JSONObject(true);
        result.put("isFree", false);
        result.put("price", FANS_PRICE);
        return result;
    }

    @Api("live/fans/group/clockIn")
    JSONObject clockIn(Call call) {
        int programId = call.integer("programId", 0);
        long userId = call.userId();
        Set<String> days = fansOf(programId).get(userId);
        if (days == null) throw new Fail(Fail.TOAST, "请先加入粉丝团");
        if (!days.add(today())) throw new Fail(Fail.TOAST, "今日已打卡");
        JSONObject info = texts(new JSONObject(true), "giftDesc", "giftPic");
        info.put("firstClockIn", days.size() == 1);
        info.put("title", "打卡成功");
        info.put("subTitle", "已连续打卡" + days.size() + "天");
        for (JSONObject gift : store.list("gifts")) {
            int award = gift.getIntValue("fansClockIn");
            if (award <= 0) continue;
            addToBag(userId, gift.getIntValue("giftId"), award);
            info.put("giftPic", gift.getString("pic"));
            info.put("giftDesc", gift.getString("giftName") + "x" + award);
        }
        // to the member: a fans level the check-in reached, and the club's check-in task done with its award
        if (fansLevel(days.size()) > fansLevel(days.size() - 1)) {
            JSONObject level = new JSONObject(true);
            level.put("programId", programId);
            level.put("fansLevel", fansLevel(days.size()));
            toUser(userId, "UserFansLevelChange", level);
        }
        JSONObject task = new JSONObject(true);
        task.put("taskName", "每日打卡");
        task.put("awardName", info.getString("giftDesc"));
        task.put("programId", programId);
        toUser(userId, "AnchorHotTaskFinish", task);
        return info;
    }

    /** The club's tasks for the caller (FansGroupV3TaskV2Info): today's check-in, and a gift to the anchor today. */
    @Api("live/fans/group/fansGroupTaskV2")
    JSONObject fansTasks(Call call) {
        int programId = call.integer("programId", 0);
        long userId = call.userId();
        Set<String> days = fansOf(programId).get(userId);
        long todayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long gifts = giftsSent.stream().filter(sent -> sent.getIntValue("programId") == programId
                && sent.getLongValue("userId") == userId && sent.getLongValue("time") >= todayStart).count();
        List<JSONObject> tasks = new ArrayList<>();
        tasks.add(task("ClockIn", "打卡", "每日打卡", days != null && days.contains(today()) ? 1 : 0));
        tasks.add(task("SendGift", "去送礼", "送出礼物", (int) Math.min(gifts, 1)));
        JSONObject info = texts(new JSONObject(true), "award", "awardPic");
        info.put("period", "First");
        info.put("nowPeriod", "First");
        info.put("tasks", tasks);
        info.put("groupMember", days != null);
        return info;
    }

    private static JSONObject task(String action, String actionName, String taskName, int done) {
        JSONObject task = texts(new JSONObject(true), "fansTitle", "achievedInfo", "description", "intimateType", "pic");
        task.put("action", action);
        task.put("actionName", actionName);
        task.put("taskName", taskName);
        task.put("needValue", 1);
        task.put("unit", "次");
        task.put("achieveCount", done);
        task.put("finished", done >= 1);
        task.put("taskStatus", done >= 1 ? "Complete" : "NotComplete");
        task.put("userTaskStatus", done >= 1 ? "Complete" : "NotComplete");
        return task;
    }

    /** The club's members, those who checked in most first (FansListInfo). */
    private List<JSONObject> fansList(int programId) {
        List<Map.Entry<Long, Set<String>>> members = new ArrayList<>(fansOf(programId).entrySet());
        members.sort((a, b) -> b.getValue().size() - a.getValue().size());
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<Long, Set<String>> each : members) {
            JSONObject item = viewer(each.getKey());
            item.put("programId", 0);
            item.put("rank", String.valueOf(items.size() + 1));
            item.put("clockDays", each.getValue().size());
            item.put("intimate", String.valueOf(each.getValue().size()));
            item.put("groupMember", true);
            items.add(item);
        }
        return items;
    }

    private JSONObject fansRank(Call call, String tabType) {
        int programId = call.integer("programId", 0);
        JSONObject caller = call.userOrNull();
        long callerId = caller == null ? 0 : caller.getLongValue("userId");
        List<JSONObject> members = fansList(programId);
        JSONObject page = page(members, call.integer("offset", 0));
        JSONObject rank = new JSONObject(true);
        rank.put("tabType", tabType);
        rank.put("fansInfos", page.get("list"));
        rank.put("hasMore", page.get("hasMore"));
        rank.put("login", caller != null);
        rank.put("groupSize", members.size());
        rank.put("groupMember", fansOf(programId).containsKey(callerId));
        rank.put("clockIn", fansOf(programId).getOrDefault(callerId, Collections.emptySet()).contains(today()));
        rank.put("price", FANS_PRICE);
        for (JSONObject member : members) if (member.getLongValue("userId") == callerId) rank.put("self", member);
        JSONObject anchor = store.user(room(programId).getLongValue("anchorId"));
        JSONObject head = new JSONObject(true);
        head.put("nickname", anchor.getString("nickname"));
        head.put("headPic", anchor.getString("headPic"));
        rank.put("fansGroupInfoVO", head);
        return rank;
    }

    @Api("live/fans/group/allRank")
    JSONObject fansAllRank(Call call) {
        return fansRank(call, "FansMember");
    }

    @Api("live/fans/group/weekRank")
    JSONObject fansWeekRank(Call call) {
        return fansRank(call, "FansWeek");
    }

    @Api("live/fans/group/todayRank")
    JSONObject fansTodayRank(Call call) {
        return fansRank(call, "FansToday");
    }

    @Api("live/fans/group/queryHomePageV3")
    JSONObject fansHome(Call call) {
        int programId = call.integer("programId", 0);
        JSONObject caller = call.userOrNull();
        long callerId = caller == null ? 0 : caller.getLongValue("userId");
        JSONObject anchor = store.user(room(programId).getLongValue("anchorId"));
        JSONObject home = texts(new JSONObject(true), "specialType", "discountDesc");
        home.put("groupSize", fansOf(programId).size());
        home.put("fansTitle", anchor.getString("nickname") + "的粉丝团");
        home.put("price", FANS_PRICE);
        JSONObject group = texts(new JSONObject(true), "fansGroupTypeV3", "fansPic", "weekRankStr", "fansGroupTypePic", "groupTypeFramePic");
        group.put("nickname", anchor.getString("nickname"));
        group.put("headPic", anchor.getString("headPic"));
        home.put("fansGroupInfoVO", group);
        Set<String> days = fansOf(programId).get(callerId);
        home.put("groupMember", days != null);
        if (days != null) {
            home.put("clockInDayCount", days.size());
            JSONObject self = texts(new JSONObject(true), "fansPic", "titlePic", "rankStr");
            self.put("nickname", caller.getString("nickname"));
            self.put("headPic", caller.getString("headPic"));
            self.put("clockDays", days.size());
            // the member's level and the intimacy gained in it (one a check-in), of what the level spans; none past the top
            JSONArray levels = store.data.getJSONArray("fansLevelIntimate");
            int level = fansLevel(days.size());
            self.put("fansLevel", String.valueOf(level));
            self.put("intimateStr", String.valueOf(days.size()));
            if (level + 1 < levels.size()) {
                self.put("passIntimate", days.size() - levels.getIntValue(level));
                self.put("levelDiffIntimate", levels.getIntValue(level + 1) - levels.getIntValue(level));
            }
            home.put("self", self);
        }
        return home;
    }

    /** A member's fans level by their intimacy: the data file's fansLevelIntimate holds the intimacy each level starts at. */
    private int fansLevel(int intimate) {
        JSONArray levels = store.data.getJSONArray("fansLevelIntimate");
        int level = 0;
        while (level + 1 < levels.size() && levels.getIntValue(level + 1) <= intimate) level++;
        return level;
    }

    /** The club's welfare for the caller (FansGroupV3WelfareInfo): this week's check-ins, and the check-in gift, given once checked in today. */
    @Api("live/fans/group/fansGroupWelfare")
    JSONObject fansWelfare(Call call) {
        Set<String> days = fansOf(call.integer("programId", 0)).getOrDefault(call.userId(), Collections.emptySet());
        String monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
        JSONObject info = new JSONObject(true);
        info.put("fansLevel", fansLevel(days.size()));
        info.put("nowWeekIntimate", String.valueOf(days.stream().filter(day -> day.compareTo(monday) >= 0).count()));
        List<JSONObject> welfare = new ArrayList<>();
        for (JSONObject gift : store.list("gifts")) {
            if (gift.getIntValue("fansClockIn") <= 0) continue;
            JSONObject item = texts(new JSONObject(true), "fansLevel");
            item.put("desc", gift.getString("giftName") + "x" + gift.getIntValue("fansClockIn"));
            item.put("pic", gift.getString("pic"));
            item.put("intimate", "1");
            item.put("gotType", days.contains(today()) ? "Received" : "None");
            welfare.add(item);
        }
        info.put("welfareList", welfare);
        privileges(info, days.size());
        List<JSONObject> titles = new ArrayList<>();
        for (JSONObject title : store.list("fansTitles")) {
            JSONObject item = texts(new JSONObject(true), "achievedInfo", "description", "intimateType", "pic", "action", "actionName",
                    "taskName", "taskStatus", "userTaskStatus", "unit");
            item.put("fansTitle", title.getString("fansTitle"));
            item.put("clockInDayCount", title.getIntValue("clockInDayCount"));
            item.put("achieved", days.size() >= title.getIntValue("clockInDayCount"));
            titles.add(item);
        }
        info.put("fansTitleList", titles);
        return info;
    }

    /**
     * The fans privileges of the data file (fansPrivileges), each opened at its fans level, as the welfare page lists
     * them: those the member's level has; and the intimacy still needed for the next one, of what its level spans.
     */
    private void privileges(JSONObject info, int intimate) {
        JSONArray levels = store.data.getJSONArray("fansLevelIntimate");
        int level = fansLevel(intimate);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject privilege : store.list("fansPrivileges")) {
            int opens = privilege.getIntValue("fansLevel");
            JSONObject item = texts(new JSONObject(true), "pic", "intimate");
            item.put("desc", privilege.getString("desc"));
            item.put("fansLevel", String.valueOf(opens));
            item.put("have", level >= opens);
            items.add(item);
            if (opens > level && !info.containsKey("diffPrivilegeIntimate")) {
                info.put("diffPrivilegeIntimate", levels.getIntValue(opens) - intimate);
                info.put("configDiffPrivilegeIntimate", levels.getIntValue(opens) - levels.getIntValue(level));
            }
        }
        info.put("privilegeList", items);
    }

    /**
     * A club's explanation (FansGroupV3DescInfo) of the type asked (WelfareDesc, FansPrivilege, else the titles): the data file's
     * fansDesc, and the type's picture (fans/desc/<type>.png), which the data file's pictures serve.
     */
    @Api("live/fans/group/fansDesc")
    JSONObject fansDesc(Call call) {
        JSONObject descs = store.data.getJSONObject("fansDesc");
        String type = descs.containsKey(call.str("type")) ? call.str("type") : "FansTitle";
        return texts(new JSONObject(true), "title").fluentPut("desc", descs.getString(type))
                .fluentPut("pic", backend.url() + "fans/desc/" + type + ".png");
    }

    /** The club's type (the data file's fansGroupTypes): the highest whose members the club has. */
    private JSONObject clubType(int programId) {
        JSONObject type = null;
        for (JSONObject each : store.list("fansGroupTypes")) if (fansOf(programId).size() >= each.getIntValue("members")) type = each;
        return type;
    }

    /** The fans clubs' types with the privileges each gives (FansPrivilegeInfo), and the room's club's type, whose tab opens first. */
    @Api("live/fans/group/queryGroupPrivilegeV3")
    JSONObject groupPrivileges(Call call) {
        JSONObject info = new JSONObject(true);
        info.put("fansGroupType", clubType(room(call.integer("programId", 0)).getIntValue("programId")).getString("fansGroupType"));
        List<JSONObject> types = new ArrayList<>();
        for (JSONObject each : store.list("fansGroupTypes")) {
            JSONObject type = texts(new JSONObject(true), "code", "desc", "remark");
            type.put("fansGroupType", each.getString("fansGroupType"));
            type.put("groupTypeDesc", each.getString("groupTypeDesc"));
            type.put("privileges", each.getJSONArray("privileges"));
            types.add(type);
        }
        info.put("fansGroupTypes", types);
        List<JSONObject> privileges = new ArrayList<>();
        for (JSONObject each : store.list("fansPrivileges")) {
            JSONObject privilege = texts(new JSONObject(true), "fansGroupType", "groupTypeDesc");
            for (String key : new String[]{"code", "desc", "remark"}) privilege.put(key, each.getString(key));
            privileges.add(privilege);
        }
        info.put("privilegeTypes", privileges);
        return info;
    }

    /**
     * The lucky club (FansGroupV3LuckyInfo): the week's intimacy that qualifies a club, and the awards, from the data file
     * (fansLucky). The draw takes a finished week's clubs, which a stand-in started this week has none of: no club is drawn.
     */
    @Api("live/fans/group/queryLucky")
    JSONObject lucky(Call call) {
        JSONObject data = store.data.getJSONObject("fansLucky");
        JSONObject info = texts(new JSONObject(true), "nickname", "headPic", "luckyAnchorFramePic");
        info.put("luckyMinLimit", data.getString("luckyMinLimit"));
        for (String key : new String[]{"anchorAwards", "userAwards"}) {
            List<JSONObject> awards = new ArrayList<>();
            for (JSONObject each : items(data, key, 1)) {
                JSONObject gift = gift(each.getIntValue("giftId"));
                awards.add(new JSONObject(true).fluentPut("awardName", gift.getString("giftName") + "x" + each.getIntValue("count")).fluentPut("awardPic", gift.getString("pic")));
            }
            info.put(key, awards);
        }
        return info;
    }

    /**
     * A club the user joined as the Mine tab's 粉丝团 lists it (MyFansItemInfo): its anchor and members, the user's
     * check-ins, intimacy and fans level (with the intimacy gained in it, of what it spans; none past the top), today's
     * tasks (Complete once checked in and a gift sent today) and whether its plate is the one worn.
     */
    JSONObject clubItem(int programId, long userId, boolean worn) {
        JSONObject room = room(programId);
        JSONObject anchor = store.user(room.getLongValue("anchorId"));
        Set<String> checked = fansOf(programId).getOrDefault(userId, Collections.emptySet());
        int days = checked.size();
        long todayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        boolean gave = giftsSent.stream().anyMatch(sent -> sent.getIntValue("programId") == programId
                && sent.getLongValue("userId") == userId && sent.getLongValue("time") >= todayStart);
        JSONObject item = texts(new JSONObject(true), "fansGroupType", "fansSignPic", "fansTitle", "fansGroupTypePic");
        item.put("programId", programId);
        item.put("groupName", anchor.getString("nickname"));
        item.put("headPic", anchor.getString("headPic"));
        item.put("livingStatus", living(room));
        item.put("groupMemberCount", fansOf(programId).size());
        item.put("clockInDayCount", days);
        item.put("intimate", String.valueOf(days));
        JSONArray levels = store.data.getJSONArray("fansLevelIntimate");
        int level = fansLevel(days);
        item.put("fansLevel", level);
        if (level + 1 < levels.size()) {
            item.put("currentExp", days - levels.getIntValue(level));
            item.put("nextLevelExp", levels.getIntValue(level + 1) - levels.getIntValue(level));
        }
        item.put("hotTaskPeriod", gave && checked.contains(today()) ? "Complete" : "First");
        item.put("equipSign", worn);
        return item;
    }

    // -- the room's contribution ranks, week star and gift book, counted from the gifts sent

    /** The givers of this room's gifts sent since [since] (ms), highest first (RankingsResult). */
    private List<JSONObject> givers(int programId, long since) {
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (JSONObject sent : giftsSent) {
            if (sent.getIntValue("programId") == programId && sent.getLongValue("time") >= since) {
                sums.merge(sent.getLong("userId"), sent.getLongValue("beans"), Long::sum);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(each -> {
            JSONObject item = viewer(each.getKey());
            item.put("score", each.getValue());
            items.add(item);
        });
        return items;
    }

    private static long weekStart() {
        return java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** This show's givers, and beside them (Data) the room's heat. */
    @Api("live/room/rank/show")
    JSONObject rankThisShow(Call call) {
        int programId = call.integer("programId", 0);
        JSONObject page = page(givers(programId, 0), call.integer("offset", 0));
        page.put("extData", new JSONObject(true).fluentPut("total", heat(room(programId))));
        return page;
    }

    /** The room's fans club ranking: its members, who checked in most first, and the club (Data) beside them. */
    @Api("live/room/rank/fansRank")
    JSONObject rankFans(Call call) {
        int programId = call.integer("programId", 0);
        List<JSONObject> members = fansList(programId);
        for (JSONObject member : members) member.put("score", member.getIntValue("clockDays"));
        JSONObject page = page(members, call.integer("offset", 0));
        JSONObject anchor = store.user(room(programId).getLongValue("anchorId"));
        JSONObject club = new JSONObject(true);
        club.put("headPic", anchor.getString("headPic"));
        club.put("groupName", anchor.getString("nickname") + "的粉丝团");
        club.put("member", members.size());
        page.put("extData", club);
        return page;
    }

    @Api({"live/room/rank/week", "live/room/rank/weekV2"})
    JSONObject rankWeek(Call call) {
        return page(givers(call.integer("programId", 0), weekStart()), call.integer("offset", 0));
    }

    /** The week's rank award (ScoreFragment's 奖励说明): the address of its picture, which the data file's pictures serve. */
    @Api("live/room/rank/weekAwardDesc")
    String weekAwardDesc(Call call) {
        return backend.url() + "rank/weekAward.png";
    }

    @Api("live/room/rank/month")
    JSONObject rankMonth(Call call) {
        long since = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return page(givers(call.integer("programId", 0), since), call.integer("offset", 0));
    }

    /** Each room's heat: the data file's value and one for each viewer who entered. */
    private long heat(JSONObject room) {
        return room.getLongValue("hotValue") + in(entered, room.getIntValue("programId")).size();
    }

    /** The rooms by heat, the hottest first, as the hot rank lists them (HotRankingsResult). */
    private List<JSONObject> hotRank() {
        List<JSONObject> rooms = new ArrayList<>(store.list("rooms"));
        rooms.sort((a, b) -> Long.compare(heat(b), heat(a)));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject room : rooms) {
            JSONObject item = viewer(room.getLongValue("anchorId"));
            item.put("anchorId", room.getLongValue("anchorId"));
            item.put("anchorLevel", store.user(room.getLongValue("anchorId")).getIntValue("anchorLevel"));
            item.put("programId", room.getIntValue("programId"));
            item.put("isLiving", living(room));
            item.put("score", heat(room));
            item.put("ranking", String.valueOf(items.size() + 1));
            item.put("preDiff", String.valueOf(items.isEmpty() ? 0 : items.get(items.size() - 1).getLongValue("score") - heat(room)));
            items.add(item);
        }
        return items;
    }

    private JSONObject hotRankOf(int programId) {
        room(programId);
        for (JSONObject item : hotRank()) if (item.getIntValue("programId") == programId) return item;
        throw new Fail(Fail.TOAST, "直播间不存在");
    }

    /** The hot rank: the rooms by heat, and beside them (Data) the asking room's place. */
    @Api("live/room/rank/hotRank")
    JSONObject hotRankList(Call call) {
        JSONObject page = page(hotRank(), call.integer("offset", 0));
        page.put("extData", new JSONObject(true).fluentPut("rankAnchor", hotRankOf(call.integer("programId", 0))));
        return page;
    }

    /** The room's place in the hot rank, as the room shows it and refreshes it each minute (UserEnterRoomTitle). */
    @Api("live/room/rank/rankRefresh")
    JSONObject rankRefresh(Call call) {
        JSONObject place = new JSONObject(true).fluentPut("title", "热门榜 第" + hotRankOf(call.integer("programId", 0)).getString("ranking") + "名");
        return new JSONObject(true).fluentPut("title", "").fluentPut("hotRankInfo", place);
    }

    /** How to climb the hot rank (HowHotRankInfo): the room's heat and its gap to the room above. */
    @Api("live/room/rank/hotRankDetail")
    JSONObject hotRankDetail(Call call) {
        JSONObject place = hotRankOf(call.integer("programId", 0));
        JSONObject detail = new JSONObject(true);
        detail.put("headPic", place.getString("headPic"));
        detail.put("royalHotUrl", store.data.getString("hotRankRoyalUrl"));
        List<String> lines = new ArrayList<>();
        lines.add("当前热度 " + place.getLongValue("score") + "，热门榜第" + place.getString("ranking") + "名");
        lines.add(place.getIntValue("ranking") == 1 ? "已是热门榜第一" : "距上一名还差 " + place.getString("preDiff") + " 热度");
        detail.put("rotationText", lines);
        return detail;
    }

    /** How many of this gift each anchor got (or each giver gave, [byGiver]) in this week or the last. */
    private Map<Long, Long> weekCounts(long giftId, boolean byGiver, boolean lastWeek) {
        long from = lastWeek ? weekStart() - 7 * 86400_000L : weekStart();
        long to = lastWeek ? weekStart() : Long.MAX_VALUE;
        Map<Long, Long> sums = new HashMap<>();
        for (JSONObject sent : giftsSent) {
            long time = sent.getLongValue("time");
            if (sent.getLongValue("giftId") == giftId && time >= from && time < to) {
                sums.merge(sent.getLong(byGiver ? "userId" : "anchorId"), sent.getLongValue("count"), Long::sum);
            }
        }
        return sums;
    }

    private List<JSONObject> weekStarGifts() {
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject gift : store.list("gifts")) if (gift.getBooleanValue("weekStar")) gifts.add(gift);
        return gifts;
    }

    /** The anchors (or givers) ranked on this gift this week or the last (WeekStarItemInfo), the week star first. */
    private List<JSONObject> weekStarRank(JSONObject gift, boolean byGiver, boolean lastWeek) {
        List<JSONObject> items = new ArrayList<>();
        weekCounts(gift.getLongValue("giftId"), byGiver, lastWeek).entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(each -> {
            JSONObject who = store.user(each.getKey());
            JSONObject item = new JSONObject(true);
            item.put("objectId", each.getKey());
            if (!byGiver) item.put("anchorId", each.getKey());
            item.put("nickname", who.getString("nickname"));
            item.put("headPic", who.getString("headPic"));
            item.put("score", each.getValue());
            item.put("ranking", String.valueOf(items.size() + 1));
            item.put("giftName", gift.getString("giftName"));
            item.put("giftPic", gift.getString("pic"));
            items.add(texts(item, "nickname", "headPic"));
        });
        return items;
    }

    @Api("live/rank/weekstar/thisWeekRank")
    JSONObject weekStarHead(Call call) {
        JSONObject head = new JSONObject(true);
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject gift : weekStarGifts()) {
            List<JSONObject> rank = weekStarRank(gift, false, false);
            JSONObject item = new JSONObject(true);
            item.put("giftId", gift.getLongValue("giftId"));
            item.put("giftPic", gift.getString("pic"));
            item.put("isThisWeek", true);
            texts(item, "nickname", "headPic", "ranking");
            if (!rank.isEmpty()) {
                item.put("nickname", rank.get(0).getString("nickname"));
                item.put("headPic", rank.get(0).getString("headPic"));
                item.put("score", rank.get(0).getLongValue("score"));
                item.put("ranking", "1");
            }
            gifts.add(item);
        }
        head.put("giftList", gifts);
        head.put("isThisWeek", true);
        head.put("isShow", !weekStarGifts().isEmpty());
        head.put("ttl", (weekStart() + 7 * 86400_000L - System.currentTimeMillis()) / 1000);
        return head;
    }

    @Api("live/rank/weekstar/rankQuery")
    JSONObject weekStarRankQuery(Call call) {
        List<JSONObject> gifts = weekStarGifts();
        long giftId = call.number("giftId", gifts.isEmpty() ? 0 : gifts.get(0).getLongValue("giftId"));
        JSONObject info = new JSONObject(true);
        List<JSONObject> giftList = new ArrayList<>();
        JSONObject selected = null;
        for (JSONObject gift : gifts) {
            JSONObject item = texts(new JSONObject(true), "headPic", "ranking");
            item.put("giftId", gift.getLongValue("giftId"));
            item.put("giftName", gift.getString("giftName"));
            item.put("giftPic", gift.getString("pic"));
            item.put("selected", gift.getLongValue("giftId") == giftId);
            if (gift.getLongValue("giftId") == giftId) {
                selected = gift;
                info.put("selectedIndex", giftList.size());
            }
            giftList.add(item);
        }
        info.put("giftList", giftList);
        info.put("rankList", selected == null ? new ArrayList<>()
                : weekStarRank(selected, "User".equals(call.str("rankType")), "False".equals(call.str("thisWeek"))));
        info.put("hasLastWeek", false);
        texts(info, "ruleUrl");
        return info;
    }

    @Api("live/rank/weekstar/ranking")
    JSONObject weekStarRanking(Call call) {
        long anchorId = room(call.integer("programId", 0)).getLongValue("anchorId");
        JSONObject gift = gift(call.integer("giftId", -1));
        List<JSONObject> rank = weekStarRank(gift, false, false);
        JSONObject info = new JSONObject(true);
        info.put("giftId", gift.getIntValue("giftId"));
        info.put("giftName", gift.getString("giftName"));
        info.put("ranking", "未上榜");
        for (JSONObject item : rank) {
            if (item.getLongValue("anchorId") != anchorId) continue;
            info.put("ranking", item.getString("ranking"));
            info.put("diffTop1", rank.get(0).getLongValue("score") - item.getLongValue("score"));
        }
        return info;
    }

    /** The anchor's gift book (GiftBookInfo): one book of every gift, lit by each gift the anchor got. */
    private JSONObject giftBook(Call call) {
        return giftBookOf(room(call.integer("programId", 0)).getLongValue("anchorId"));
    }

    /** How many of the data file's gifts this anchor got at least once. */
    private int litCount(long anchorId) {
        return (int) giftsSent.stream().filter(sent -> sent.getLongValue("anchorId") == anchorId)
                .map(sent -> sent.getIntValue("giftId")).distinct().count();
    }

    private JSONObject giftBookOf(long anchorId) {
        JSONObject atlas = new JSONObject(true);
        atlas.put("atlasId", 1);
        atlas.put("atlasName", "礼物图鉴");
        List<JSONObject> details = new ArrayList<>();
        int lit = 0;
        for (JSONObject gift : store.list("gifts")) {
            Map<Long, Long> byGiver = new HashMap<>();
            for (JSONObject sent : giftsSent) {
                if (sent.getLongValue("anchorId") == anchorId && sent.getIntValue("giftId") == gift.getIntValue("giftId")) {
                    byGiver.merge(sent.getLong("userId"), sent.getLongValue("count"), Long::sum);
                }
            }
            long count = byGiver.values().stream().mapToLong(Long::longValue).sum();
            JSONObject detail = new JSONObject(true);
            detail.put("giftId", gift.getIntValue("giftId"));
            detail.put("giftName", gift.getString("giftName"));
            detail.put("giftPic", gift.getString("pic"));
            detail.put("giftBeans", gift.getIntValue("beans"));
            detail.put("giftCount", count);
            detail.put("isLight", count > 0);
            byGiver.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(most -> {
                JSONObject user = viewer(most.getKey());
                detail.put("mostUser", user);
            });
            if (count > 0) lit++;
            details.add(detail);
        }
        atlas.put("detailList", details);
        JSONObject anchor = store.user(anchorId);
        JSONObject user = new JSONObject(true);
        user.put("userId", anchorId);
        user.put("nickname", anchor.getString("nickname"));
        user.put("headPic", anchor.getString("headPic"));
        user.put("colValue", lit);
        int rank = 1;
        for (JSONObject room : store.list("rooms")) {
            long other = room.getLongValue("anchorId");
            if (other != anchorId && litCount(other) > lit) rank++;
        }
        user.put("rank", rank);
        user.put("giftCount", lit);
        user.put("giftAllCount", details.size());
        JSONObject book = new JSONObject(true);
        book.put("atlasInfoList", Collections.singletonList(atlas));
        book.put("userInfo", user);
        texts(book, "rankUrl");
        return book;
    }

    @Api("live/giftAtlas/anchorInfo")
    JSONObject giftBookOfAnchor(Call call) {
        return giftBook(call);
    }

    @Api("live/giftAtlas/myInfo")
    JSONObject giftBookMine(Call call) {
        return myGiftBook(call.user());
    }

    /** The books' awards taken ("userId|atlasId"). */
    private final Set<String> bookAwardsTaken = new java.util.HashSet<>();

    /** The gifts this user ever sent, by gift id: the count. */
    private Map<Integer, Long> sentBy(long userId) {
        Map<Integer, Long> sent = new HashMap<>();
        for (JSONObject each : giftsSent) if (each.getLongValue("userId") == userId) sent.merge(each.getIntValue("giftId"), each.getLongValue("count"), Long::sum);
        return sent;
    }

    /**
     * The caller's own gift book (GiftBookInfo): each gift lit once the caller sent one; the book's award (the data
     * file's giftBookAward: a good of the store) waits once giftBookAward.lit gifts are lit (Lock before), until taken.
     */
    private JSONObject myGiftBook(JSONObject user) {
        long userId = user.getLongValue("userId");
        Map<Integer, Long> sent = sentBy(userId);
        List<JSONObject> details = new ArrayList<>();
        for (JSONObject gift : store.list("gifts")) {
            long count = sent.getOrDefault(gift.getIntValue("giftId"), 0L);
            JSONObject detail = new JSONObject(true);
            detail.put("giftId", gift.getIntValue("giftId"));
            detail.put("giftName", gift.getString("giftName"));
            detail.put("giftPic", gift.getString("pic"));
            detail.put("giftBeans", gift.getIntValue("beans"));
            detail.put("giftCount", count);
            detail.put("isLight", count > 0);
            details.add(detail);
        }
        JSONObject award = store.data.getJSONObject("giftBookAward");
        JSONObject goods = other(UserServiceHandler.class).goods(award.getLongValue("goodsId"));
        JSONObject awardInfo = new JSONObject(true);
        awardInfo.put("goodsId", goods.getIntValue("goodsId"));
        awardInfo.put("goodsName", goods.getString("name"));
        awardInfo.put("goodsPic", goods.getString("pic") == null ? "" : goods.getString("pic"));
        awardInfo.put("limitTime", goods.getIntValue("days"));
        awardInfo.put("goodsCount", 1);
        JSONObject atlas = new JSONObject(true);
        atlas.put("atlasId", 1);
        atlas.put("atlasName", "礼物图鉴");
        atlas.put("detailList", details);
        atlas.put("awardInfo", awardInfo);
        atlas.put("recStatus", bookAwardsTaken.contains(userId + "|1") ? "Unlocked" : sent.size() >= award.getIntValue("lit") ? "Waiting" : "Lock");
        // the users who sent gifts, by how many of the book's gifts each lit
        int rank = 1;
        for (long other : giftsSent.stream().map(each -> each.getLongValue("userId")).distinct().toArray(Long[]::new)) {
            if (other != userId && sentBy(other).size() > sent.size()) rank++;
        }
        JSONObject info = new JSONObject(true);
        info.put("userId", userId);
        info.put("nickname", user.getString("nickname"));
        info.put("headPic", user.getString("headPic"));
        info.put("colValue", sent.size());
        info.put("giftCount", sent.size());
        info.put("giftAllCount", details.size());
        info.put("rank", rank);
        JSONObject book = new JSONObject(true);
        book.put("atlasInfoList", Collections.singletonList(atlas));
        book.put("userInfo", info);
        return texts(book, "rankUrl");
    }

    /** Takes the book's award once it waits: its good goes to the caller's bag (the store's putInBag), once. */
    @Api("live/giftAtlas/award")
    boolean giftBookAward(Call call) {
        JSONObject user = call.user();
        JSONObject atlas = myGiftBook(user).getJSONArray("atlasInfoList").getJSONObject(0);
        if (call.integer("atlasId", 0) != atlas.getIntValue("atlasId") || !"Waiting".equals(atlas.getString("recStatus"))) {
            throw new Fail(Fail.TOAST, "Unlocked".equals(atlas.getString("recStatus")) ? "已领取过该奖励" : "点亮更多礼物后可领取");
        }
        UserServiceHandler users = other(UserServiceHandler.class);
        users.putInBag(user.getLongValue("userId"), users.goods(atlas.getJSONObject("awardInfo").getLongValue("goodsId")));
        bookAwardsTaken.add(user.getLongValue("userId") + "|1");
        return true;
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    private static final int GUARD_GOODS = 3;
    private static final long GUARD_PRICE = 20000;
    private static final long FANS_PRICE = 100;

    // ---- going live, games, draws, red packets, PK, connect-mic, promotions

    /** When each room's current show began (room id to millis); a room is live while it is here. */
    private final Map<Long, Long> showStarts = new HashMap<>();
    /** Each anchor's finished shows, oldest first: start and end (ms), the beans of the gifts sent in it and by how many. */
    private final Map<Long, List<JSONObject>> shows = new HashMap<>();

    /** The caller's own room (the data file's room whose anchor the caller is); others have none. */
    private JSONObject ownRoom(Call call, String refusal) {
        long userId = call.userId();
        for (Object each : store.data.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) each;
            if (room.getLongValue("anchorId") == userId) return room;
        }
        throw new Fail(Fail.TOAST, refusal);
    }

    /** The anchors who agreed to the anchor agreement since the start. */
    private final Set<Long> agreedAnchors = new java.util.HashSet<>();

    /**
     * The anchor agreement to sign (the data file's anchorAgreement): asked of the anchors it names
     * (askAnchors) until they agree; for the others an empty summary shows nothing.
     */
    @Api("live/anchor/show/checkProtocol")
    Object anchorAgreement(Call call) {
        long userId = call.userId();
        JSONObject agreement = store.data.getJSONObject("anchorAgreement");
        if (!agreement.getJSONArray("askAnchors").toJavaList(Long.class).contains(userId) || agreedAnchors.contains(userId)) return new JSONObject();
        JSONObject answer = new JSONObject(true);
        for (String key : new String[]{"agreementCode", "title", "summary", "summaryTouchText", "summaryTouchUrl"}) answer.put(key, agreement.getString(key));
        return answer;
    }

    /** The anchor's answer to the agreement: agreeing is kept (declining signs the app out by itself). */
    @Api("ccs/cms/agreement")
    Object anchorAgreed(Call call) {
        long userId = call.userId();
        if ("True".equals(call.str("result")) && store.data.getJSONObject("anchorAgreement").getString("agreementCode").equals(call.str("agreementCode"))) agreedAnchors.add(userId);
        return null;
    }

    /** The publish menu's go live: the caller's room and its stream (no video engine: nothing is pushed to it); refused (1125, the room is live) while a show of it runs. */
    @Api("live/anchor/show/streamV1")
    Object stream(Call call) {
        JSONObject room = ownRoom(call, "您还不是主播");
        if (showStarts.containsKey(room.getLongValue("programId"))) throw new Fail(1125, "你的直播间正在直播中，请先结束那场直播");
        if (active(blockedRooms, room.getIntValue("programId"))) throw new Fail(Fail.TOAST, "你的直播间已被封禁");
        JSONObject answer = new JSONObject(true);
        answer.put("programId", room.getLongValue("programId"));
        answer.put("streamId", "stream_" + room.getLongValue("programId"));
        answer.put("prePic", room.getString("coverPic"));
        answer.put("sdkProvider", "Zego");
        return answer;
    }

    /** Starts the show: the room is live (in the home lists too), and the anchor enters it as the room's entry answers. */
    @Api("live/anchor/show/startAppLiving")
    Object startLiving(Call call) {
        JSONObject room = ownRoom(call, "不是您的直播间");
        if (room.getLongValue("programId") != call.number("programId", 0)) throw new Fail(Fail.TOAST, "不是您的直播间");
        room.put("living", true);
        showStarts.putIfAbsent(room.getLongValue("programId"), System.currentTimeMillis());
        return enter(call);
    }

    /** The anchor turns the show to landscape (HP) or portrait (SP): kept on the room, and told to its viewers. */
    @Api("live/anchor/show/cutoverScreenType")
    Object cutoverScreenType(Call call) {
        JSONObject room = ownRoom(call, "不是您的直播间");
        room.put("screenType", call.str("screenType"));
        JSONObject change = new JSONObject(true);
        change.put("programId", room.getIntValue("programId"));
        change.put("cutoverScreenType", call.str("screenType"));
        roomNotice(room.getIntValue("programId"), call.userId(), "RoomCutoverScreenType", change);
        return new JSONObject();
    }

    /** Ends the show: the room is no longer live; the answer counts the show's minutes, the gifts sent to it and by how many, and its top heat. */
    @Api("live/anchor/show/stopAppLiving")
    Object stopLiving(Call call) {
        JSONObject room = ownRoom(call, "不是您的直播间");
        room.put("living", false);
        Long started = showStarts.remove(room.getLongValue("programId"));
        JSONObject answer = new JSONObject(true);
        answer.put("liveMinutes", started == null ? 0 : (System.currentTimeMillis() - started) / 60000);
        List<JSONObject> givers = givers(room.getIntValue("programId"), started == null ? 0 : started);
        answer.put("sendGiftUsers", givers.size());
        answer.put("totalBeans", givers.stream().mapToLong(each -> each.getLongValue("score")).sum());
        answer.put("maxHotValue", String.valueOf(heat(room))); // the show's top heat: the room's, which only grows
        if (started != null) {
            JSONObject show = new JSONObject(true);
            show.put("start", started);
            show.put("end", System.currentTimeMillis());
            show.put("givers", givers.stream().map(each -> each.getLongValue("userId")).collect(java.util.stream.Collectors.toList()));
            show.put("totalBeans", answer.getLongValue("totalBeans"));
            show.put("maxHotValue", heat(room));
            shows.computeIfAbsent(call.userId(), id -> new ArrayList<>()).add(show);
        }
        return answer;
    }

    /** The anchor's live data (LiveStatBean): this month's hours and days with a show, and the last show's, this week's and this month's gifts. */
    @Api("live/anchor/show/liveStat")
    Object liveStat(Call call) {
        List<JSONObject> mine = shows.getOrDefault(call.userId(), new ArrayList<>());
        long monthStart = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long millis = 0;
        Set<java.time.LocalDate> days = new LinkedHashSet<>();
        for (JSONObject show : mine) {
            if (show.getLongValue("start") < monthStart) continue;
            millis += show.getLongValue("end") - show.getLongValue("start");
            days.add(java.time.Instant.ofEpochMilli(show.getLongValue("start")).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        }
        JSONObject answer = new JSONObject(true);
        answer.put("liveDuration", String.format("%.1f", millis / 3600_000.0));
        answer.put("liveValidDays", days.size());
        answer.put("lastStat", showStat(mine.isEmpty() ? mine : mine.subList(mine.size() - 1, mine.size()), 0));
        answer.put("weekStat", showStat(mine, weekStart()));
        answer.put("monthStat", showStat(mine, monthStart));
        return answer;
    }

    /** The gifts of the shows begun since [since] (ms): their beans, how many gave, and their top heat (SinglePublishStat). */
    private static JSONObject showStat(List<JSONObject> shows, long since) {
        Set<Object> givers = new LinkedHashSet<>();
        long beans = 0, maxHot = 0;
        for (JSONObject show : shows) {
            if (show.getLongValue("start") < since) continue;
            givers.addAll(show.getJSONArray("givers"));
            beans += show.getLongValue("totalBeans");
            maxHot = Math.max(maxHot, show.getLongValue("maxHotValue"));
        }
        JSONObject stat = new JSONObject(true);
        stat.put("sendGiftUsers", givers.size());
        stat.put("totalBeans", beans);
        stat.put("maxHotValue", String.valueOf(maxHot));
        return stat;
    }

    /**
     * A game's server, the video engine (PK and connect-mic mix two streams) and billing are not rebuilt:
     * their panels open and show an empty state, and what would play, draw, pay or connect answers that
     * it is not open (a message the app shows), so nothing is won or paid that did not happen.
     */
    static Fail closed(String what) {
        return new Fail(Fail.TOAST, what + "暂未开放");
    }

    /** The room's more menu (the data file's roomMenu): its tools, and the games, draws and PK that open from it. */
    @Api("live/room/interact/menuInfoV2")
    Object menu(Call call) {
        return store.data.getJSONObject("roomMenu");
    }

    // -- the anchor's vault (主播金库, the more menu's AnchorMoney): each viewer helps it once a day with the data file's anchorVault.helpMoney

    /** What each user put in each room's vault (programme id to user id to yuan, in cents), and the day each last helped. */
    private final Map<Integer, Map<Long, Long>> vaults = new HashMap<>();
    private final Map<String, String> vaultHelpedOn = new HashMap<>();

    private static String yuan(long cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** The room's vault (AnchorVaultInfo): the money in it, the way to the anchor's withdrawing, whether the caller helped today. */
    @Api("live/room/interact/moneyStock")
    Object moneyStock(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        JSONObject vault = store.data.getJSONObject("anchorVault");
        long now = vaults.getOrDefault(programId, Collections.emptyMap()).values().stream().mapToLong(Long::longValue).sum();
        long min = vault.getLongValue("receiveMinMoney") * 100;
        JSONObject info = new JSONObject(true);
        info.put("nowMoney", Double.valueOf(yuan(now)));
        info.put("receiveMinMoney", min / 100);
        info.put("diffMoney", Double.valueOf(yuan(Math.max(0, min - now))));
        info.put("involveType", today().equals(vaultHelpedOn.get(programId + "|" + call.userId())) ? "Involved" : "NotInvolved");
        info.put("rechargeDesc", vault.getString("desc"));
        info.put("playDescPic", "");
        return info;
    }

    /** The caller helps the room's vault, once a day: the money it put in (DebrisParams.addMoney). */
    @Api("live/room/interact/addMoneyStock")
    Object addMoneyStock(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        long userId = call.userId();
        if (today().equals(vaultHelpedOn.put(programId + "|" + userId, today()))) throw new Fail(Fail.TOAST, "今日已投币");
        long cents = new java.math.BigDecimal(store.data.getJSONObject("anchorVault").getString("helpMoney")).movePointRight(2).longValue();
        vaults.computeIfAbsent(programId, id -> new LinkedHashMap<>()).merge(userId, cents, Long::sum);
        return texts(new JSONObject(true).fluentPut("addMoney", yuan(cents)), "rongAppKey", "rongAppType");
    }

    /** Who put most in the room's vault (AnchorVaultRankInfo), a page from the offset, the caller's own place and the first's award. */
    @Api("live/room/interact/addMoneyRank")
    Object addMoneyRank(Call call) {
        int programId = call.integer("programId", 0);
        room(programId);
        List<JSONObject> ranking = new ArrayList<>();
        vaults.getOrDefault(programId, Collections.emptyMap()).entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                .forEach(each -> ranking.add(helper(each.getKey(), String.valueOf(ranking.size() + 1), each.getValue())));
        long me = call.userId();
        JSONObject page = page(ranking, call.integer("offset", 0));
        JSONObject answer = new JSONObject(true);
        answer.put("rankList", page.get("list"));
        answer.put("hasMore", page.get("hasMore"));
        answer.put("myselfInfo", ranking.stream().filter(item -> item.getLongValue("userId") == me).findFirst().orElseGet(() -> helper(me, "未上榜", 0)));
        answer.put("top1AwardName", store.data.getJSONObject("anchorVault").getString("top1Award"));
        answer.put("top1AwardPic", "");
        return answer;
    }

    private JSONObject helper(long userId, String rank, long cents) {
        JSONObject user = store.user(userId);
        JSONObject item = new JSONObject(true);
        item.put("userId", userId);
        item.put("nickname", user.getString("nickname"));
        item.put("headPic", user.getString("headPic"));
        item.put("addMoney", Double.valueOf(yuan(cents)));
        item.put("rankStr", rank);
        return item;
    }

    /** The anchor's PK panel: no PK running, none left to start, no records. */
    @Api("live/room/pk/my")
    Object myPk(Call call) {
        return new JSONObject();
    }

    @Api("live/room/pk/pkLeftTime")
    Object pkLeftTime(Call call) {
        JSONObject none = new JSONObject();
        none.put("leftTime", 0);
        JSONObject answer = new JSONObject(true);
        answer.put("twoLeftTime", none);
        answer.put("threeLeftTime", none);
        return answer;
    }

    @Api({"live/room/pk/latelyHis", "live/room/mic/queryRecent", "live/room/consume/gameList", "live/giftRedPacket/giftList",
            "user/act/packs/packsInfo"})
    Object noItems(Call call) {
        return new JSONArray();
    }

    /** Anchors to invite to a PK: the other live rooms' anchors, paged by offset. */
    @Api("live/room/pk/recomList")
    Object pkAnchors(Call call) {
        long me = call.userId();
        JSONArray anchors = new JSONArray();
        for (Object each : store.data.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) each;
            if (!room.getBooleanValue("living") || room.getLongValue("anchorId") == me) continue;
            JSONObject user = store.user(room.getLongValue("anchorId"));
            JSONObject anchor = new JSONObject(true);
            anchor.put("programId", room.get("programId"));
            anchor.put("anchorId", room.get("anchorId"));
            anchor.put("programName", room.get("programName"));
            for (String key : new String[]{"nickname", "headPic", "anchorLevel"}) anchor.put(key, user.get(key));
            anchor.put("living", "True"); // only live rooms are listed, with their viewers now
            anchor.put("userTotal", in(online, room.getIntValue("programId")).size());
            anchors.add(anchor);
        }
        int from = Math.min(call.integer("offset", 0), anchors.size());
        int to = Math.min(from + 20, anchors.size());
        JSONObject answer = new JSONObject(true);
        answer.put("list", new JSONArray(anchors.subList(from, to)));
        answer.put("hasMore", to < anchors.size());
        return answer;
    }

    @Api({"live/room/pk/create", "live/room/pk/accept", "live/pk/guess/queryGuessInfo", "live/pk/guess/saveGuess",
            "live/pk/stage/open", "live/pk/stage/match"})
    Object pk(Call call) {
        throw closed("PK");
    }

    @Api({"live/room/pk/reject", "live/room/pk/cancel", "live/room/pk/finishPk"})
    Object noPk(Call call) {
        throw new Fail(Fail.TOAST, "没有进行中的PK");
    }

    // ---- the ranked PK season (段位赛): its PKs so far are the data file's pkStage.pks (a new one needs the video engine)

    /** The season's PKs, oldest first, each with its two anchors' PK scores (the beans given to each side) and its winner. */
    private List<JSONObject> stagePks() {
        JSONObject season = store.data.getJSONObject("pkStage");
        List<JSONObject> pks = new ArrayList<>();
        for (Object each : season.getJSONArray("pks")) {
            JSONObject pk = (JSONObject) ((JSONObject) each).clone();
            Map<Long, Long> scores = new LinkedHashMap<>();
            for (Object anchor : pk.getJSONArray("anchors")) scores.put(((Number) anchor).longValue(), 0L);
            for (Object gift : pk.getJSONArray("gifts")) {
                scores.merge(((JSONObject) gift).getLongValue("anchorId"), ((JSONObject) gift).getLongValue("beans"), Long::sum);
            }
            pk.put("scores", scores);
            pk.put("winner", scores.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey());
            pk.put("time", System.currentTimeMillis() - pk.getLongValue("minutesAgo") * 60_000L);
            pks.add(pk);
        }
        pks.sort(java.util.Comparator.comparingLong(pk -> pk.getLongValue("time")));
        return pks;
    }

    private static boolean inPk(JSONObject pk, long anchorId) {
        return pk.getJSONArray("anchors").stream().anyMatch(id -> ((Number) id).longValue() == anchorId);
    }

    /** Each anchor's stage score after the season's PKs: a win adds pkStage.win, a loss takes pkStage.lose (not below 0). */
    private Map<Long, Long> stageScores() {
        JSONObject season = store.data.getJSONObject("pkStage");
        Map<Long, Long> scores = new LinkedHashMap<>();
        for (JSONObject pk : stagePks()) {
            for (Object anchor : pk.getJSONArray("anchors")) {
                long id = ((Number) anchor).longValue();
                long change = id == pk.getLongValue("winner") ? season.getLongValue("win") : -season.getLongValue("lose");
                scores.put(id, Math.max(0, scores.getOrDefault(id, 0L) + change));
            }
        }
        return scores;
    }

    /** The stage (pkStage.stages, lowest first) a score is in: the last whose score it reached. */
    private int stageIndex(long score) {
        JSONArray stages = store.data.getJSONObject("pkStage").getJSONArray("stages");
        int at = 0;
        for (int i = 0; i < stages.size(); i++) if (score >= stages.getJSONObject(i).getLongValue("score")) at = i;
        return at;
    }

    /** The anchors of the season, best first: their stage score, stage and room. */
    private List<JSONObject> seasonRanking() {
        JSONArray stages = store.data.getJSONObject("pkStage").getJSONArray("stages");
        List<JSONObject> ranking = new ArrayList<>();
        for (Map.Entry<Long, Long> each : stageScores().entrySet()) {
            JSONObject anchor = store.user(each.getKey());
            JSONObject stage = stages.getJSONObject(stageIndex(each.getValue()));
            JSONObject item = new JSONObject(true);
            item.put("userId", each.getKey());
            item.put("programId", anchor.getIntValue("programId"));
            item.put("nickname", anchor.getString("nickname"));
            item.put("headPic", anchor.getString("headPic"));
            item.put("isLiving", living(room(anchor.getIntValue("programId"))));
            item.put("score", each.getValue());
            item.put("stageLevel", stage.getIntValue("level"));
            item.put("stageName", stage.getString("name"));
            item.put("stageIcon", stage.getString("icon"));
            ranking.add(item);
        }
        ranking.sort(java.util.Comparator.comparingLong(item -> -item.getLongValue("score")));
        return ranking;
    }

    /** The season's days: this month's first to last. */
    private static String seasonTime() {
        java.time.LocalDate first = java.time.LocalDate.now().withDayOfMonth(1);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("MM.dd");
        return first.format(format) + "-" + first.plusMonths(1).minusDays(1).format(format);
    }

    private static boolean today(long time) {
        return java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(java.time.LocalDate.now());
    }

    /**
     * The room's anchor in the season (PkRankAnchorInfo): stage, score, PKs, wins and place, the last season's
     * champion, the PKs left today; an anchor with no PK in the season has not joined it (4502, which the rank
     * window shows as not open).
     */
    @Api("live/pk/stage/info")
    Object stageInfo(Call call) {
        JSONObject season = store.data.getJSONObject("pkStage");
        long anchorId = room(call.integer("programId", 0)).getLongValue("anchorId");
        List<JSONObject> ranking = seasonRanking();
        JSONObject me = ranking.stream().filter(item -> item.getLongValue("userId") == anchorId).findFirst()
                .orElseThrow(() -> new Fail(4502, "主播暂未开启PK段位赛"));
        JSONArray stages = season.getJSONArray("stages");
        int at = stageIndex(me.getLongValue("score"));
        JSONObject stage = new JSONObject(true);
        stage.put("currStageLevel", stages.getJSONObject(at).getIntValue("level"));
        stage.put("currStageName", stages.getJSONObject(at).getString("name"));
        stage.put("currStageIcon", stages.getJSONObject(at).getString("icon"));
        stage.put("currStageScore", stages.getJSONObject(at).getLongValue("score"));
        stage.put("nowScore", me.getLongValue("score"));
        if (at + 1 < stages.size()) {
            JSONObject next = stages.getJSONObject(at + 1);
            stage.put("nextStageLevel", next.getIntValue("level"));
            stage.put("nextStageName", next.getString("name"));
            stage.put("nextStageIcon", next.getString("icon"));
            stage.put("nextStageScore", next.getLongValue("score"));
            stage.put("diffScore", next.getLongValue("score") - me.getLongValue("score"));
        }
        stage.put("remark", at == 0 ? "赛季结束时积分清零" : "赛季结束时降低1个段位");
        texts(stage, "nextStageName", "nextStageIcon"); // none past the top stage
        int pks = 0, wins = 0, todayWins = 0, todayPks = 0;
        for (JSONObject pk : stagePks()) {
            if (!inPk(pk, anchorId)) continue;
            boolean won = pk.getLongValue("winner") == anchorId;
            pks++;
            if (won) wins++;
            if (today(pk.getLongValue("time"))) {
                todayPks++;
                todayWins = won ? todayWins + 1 : 0;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("seasonName", season.getString("seasonName"));
        JSONObject champion = store.user(season.getLongValue("lastChampion"));
        JSONObject top1 = new JSONObject(true);
        top1.put("userId", champion.getLongValue("userId"));
        top1.put("programId", champion.getIntValue("programId"));
        top1.put("nickname", champion.getString("nickname"));
        top1.put("headPic", champion.getString("headPic"));
        top1.put("isLiving", living(room(champion.getIntValue("programId"))));
        top1.put("seasonName", season.getString("lastSeasonName"));
        info.put("lastTop1", texts(top1, "icon"));
        JSONObject anchor = new JSONObject(true);
        anchor.put("nickname", me.getString("nickname"));
        anchor.put("headPic", me.getString("headPic"));
        info.put("anchorInfo", anchor);
        info.put("stageInfo", stage);
        info.put("pkCnt", pks);
        info.put("winRatio", pks == 0 ? "0%" : wins * 100 / pks + "%");
        info.put("todayWinCnt", todayWins);
        info.put("totalPkScore", wins);
        info.put("ranking", String.valueOf(ranking.indexOf(me) + 1));
        info.put("stagePkMatchInfo", new JSONObject(true).fluentPut("roomPkAction", "").fluentPut("closeTime", 0));
        info.put("leftTimeInfo", new JSONObject(true).fluentPut("leftTime", Math.max(0, season.getIntValue("dailyPks") - todayPks)));
        return info;
    }

    /** The season's anchors by stage score, the first 50 (PkRankAnchorRankListInfo). */
    @Api("live/pk/stage/rank")
    Object stageRank(Call call) {
        List<JSONObject> ranking = seasonRanking();
        JSONObject list = new JSONObject(true);
        list.put("seasonName", store.data.getJSONObject("pkStage").getString("seasonName"));
        list.put("rankList", ranking.subList(0, Math.min(50, ranking.size())));
        return list;
    }

    /** The room's anchor's PKs of the last three days, the latest first: the other anchor, the result and the stage score it made. */
    @Api("live/pk/stage/pkList")
    Object stagePkList(Call call) {
        JSONObject season = store.data.getJSONObject("pkStage");
        long anchorId = room(call.integer("programId", 0)).getLongValue("anchorId");
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject pk : stagePks()) {
            if (!inPk(pk, anchorId) || pk.getLongValue("minutesAgo") > 3 * 1440) continue;
            long otherId = pk.getJSONArray("anchors").stream().mapToLong(id -> ((Number) id).longValue()).filter(id -> id != anchorId).findFirst().getAsLong();
            JSONObject other = store.user(otherId);
            boolean won = pk.getLongValue("winner") == anchorId;
            JSONObject record = new JSONObject(true);
            record.put("programId", other.getIntValue("programId"));
            record.put("anchorId", otherId);
            record.put("nickname", other.getString("nickname"));
            record.put("headPic", other.getString("headPic"));
            record.put("isLiving", living(room(other.getIntValue("programId"))));
            record.put("pkScore", ((Map<?, ?>) pk.get("scores")).get(anchorId));
            record.put("result", won ? "Win" : "Lose");
            record.put("stageScore", won ? "+" + season.getLongValue("win") : "-" + season.getLongValue("lose"));
            record.put("pkDate", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(pk.getLongValue("time"))));
            records.add(0, record);
        }
        JSONObject list = new JSONObject(true);
        list.put("seasonName", season.getString("seasonName"));
        list.put("seasonTime", seasonTime());
        list.put("pkList", records);
        list.put("hasMore", false);
        return list;
    }

    /** The ranked PKs running now (LogbuchListInfo): none runs without the video engine, so the battle list is empty. */
    @Api("live/pk/stage/pking")
    Object stagePking(Call call) {
        return page(new ArrayList<>(), call.integer("offset", 0));
    }

    /** The viewers who gave the room's anchor most in the season's PKs (PkRankUserRankInfo), a page from the offset, and the caller's own place. */
    @Api("live/pk/stage/userRank")
    Object stageUserRank(Call call) {
        long anchorId = room(call.integer("programId", 0)).getLongValue("anchorId");
        Map<Long, Long> given = new HashMap<>();
        for (JSONObject pk : stagePks()) {
            for (Object each : pk.getJSONArray("gifts")) {
                JSONObject gift = (JSONObject) each;
                if (gift.getLongValue("anchorId") == anchorId) given.merge(gift.getLongValue("userId"), gift.getLongValue("beans"), Long::sum);
            }
        }
        List<JSONObject> ranking = new ArrayList<>();
        given.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).forEach(each -> ranking.add(contributor(each.getKey(), ranking.size() + 1, each.getValue())));
        JSONObject answer = new JSONObject(true);
        answer.put("seasonName", store.data.getJSONObject("pkStage").getString("seasonName"));
        answer.put("seasonTime", seasonTime());
        JSONObject caller = call.userOrNull();
        if (caller != null) {
            long me = caller.getLongValue("userId");
            answer.put("rankInfo", ranking.stream().filter(item -> item.getLongValue("userId") == me).findFirst()
                    .orElseGet(() -> contributor(me, 0, 0)));
        }
        answer.put("rankPage", page(ranking, call.integer("offset", 0)));
        return answer;
    }

    /** A viewer in the PK contribution list (PkRankUserInfo); place 0 is not on the list. */
    private JSONObject contributor(long userId, int place, long beans) {
        JSONObject user = store.user(userId);
        JSONObject item = new JSONObject(true);
        item.put("userId", userId);
        item.put("ranking", place == 0 ? "未上榜" : String.valueOf(place));
        item.put("nickname", user.getString("nickname"));
        item.put("headPic", user.getString("headPic"));
        item.put("score", beans);
        return item;
    }

    /** The caller's MVPs (the one who gave the winner most in a ranked PK): in the season, and the way to the next MVP badge (pkStage.mvpBadge). */
    @Api("live/pk/stage/userMvp")
    Object stageUserMvp(Call call) {
        JSONObject user = call.user();
        JSONObject season = store.data.getJSONObject("pkStage");
        int mvps = 0;
        for (JSONObject pk : stagePks()) {
            JSONObject top = null;
            for (Object each : pk.getJSONArray("gifts")) {
                JSONObject gift = (JSONObject) each;
                if (gift.getLongValue("anchorId") == pk.getLongValue("winner") && (top == null || gift.getLongValue("beans") > top.getLongValue("beans"))) top = gift;
            }
            if (top != null && top.getLongValue("userId") == user.getLongValue("userId")) mvps++;
        }
        int need = season.getIntValue("mvpBadge");
        JSONObject answer = new JSONObject(true);
        answer.put("nickname", user.getString("nickname"));
        answer.put("headPic", user.getString("headPic"));
        answer.put("mvpCnt", mvps);
        answer.put("nextBadgeMvpCnt", mvps % need);
        answer.put("badgeNeedCnt", need);
        answer.put("remark", "每得" + need + "次MVP获得一枚MVP徽章");
        JSONObject thisSeason = new JSONObject(true);
        thisSeason.put("seasonName", season.getString("seasonName"));
        thisSeason.put("seasonTime", seasonTime());
        thisSeason.put("mvpCnt", mvps);
        answer.put("mvpList", Collections.singletonList(thisSeason));
        return answer;
    }

    /** The anchor's connect-mic panel: no mic running. */
    @Api({"live/room/mic/queryMicInfo", "live/room/mic/settings"})
    Object micInfo(Call call) {
        return new JSONObject();
    }

    @Api({"live/room/mic/create", "live/room/mic/accept"})
    Object mic(Call call) {
        throw closed("连麦");
    }

    @Api({"live/room/mic/reject", "live/room/mic/finish"})
    Object noMic(Call call) {
        throw new Fail(Fail.TOAST, "没有进行中的连麦");
    }

    @Api({"live/game/factorycar/info", "live/game/factorycar/card", "live/game/factorycar/exchange", "live/game/factorycar/auto",
            "live/game/factorycar/levelUp"})
    Object carFactory(Call call) {
        throw closed("豪车工厂");
    }

    @Api({"live/game/planet/home", "live/game/planet/attackMode", "live/game/planet/casualMode", "live/game/planet/hitPlanet",
            "live/game/planet/useWeapon", "live/game/planet/attackModeAward", "live/game/planet/awardAssistant",
            "live/game/planet/casualAward", "live/game/planet/startCasual", "live/game/planet/closeCasual"})
    Object planet(Call call) {
        throw closed("星球");
    }

    @Api({"live/room/level/info", "live/room/level/anchorInfo", "live/room/level/levelRank", "live/room/level/bestRecord",
            "live/room/level/useCarnet", "live/room/level/sendGift"})
    Object passLevel(Call call) {
        throw closed("闯关");
    }

    @Api({"live/room/interact/hideTreasureInfo", "live/room/interact/climbHideTreasureInfoV2", "live/room/interact/saveHideTreasureDrawV2",
            "live/room/interact/receiveAllAward", "live/room/interact/queryAwardRecords"})
    Object buriedTreasure(Call call) {
        throw closed("挖宝");
    }

    @Api({"user/robTreasure/pop", "user/robTreasure/myRecords"})
    Object snatchTreasure(Call call) {
        throw closed("夺宝");
    }

    @Api("live/room/interact/robTreasureBox")
    Object treasureBox(Call call) {
        throw closed("宝箱");
    }

    @Api({"live/room/draw/showDrawInfo", "live/room/draw/executorDraw", "live/room/draw/queryDrawRecord", "live/room/draw/queryWelfareSociety"})
    Object lotto(Call call) {
        throw closed("福利抽奖");
    }

    @Api({"live/room/card/queryConfig", "live/room/card/turnCard", "live/room/card/turnHis", "live/room/card/notAward",
            "live/room/card/commentAward", "live/room/card/queryMoreProgram"})
    Object flipCards(Call call) {
        throw closed("翻牌");
    }

    @Api({"live/wish/koiList", "live/wish/myAwardList", "live/wish/luckyRank"})
    Object wishPool(Call call) {
        throw closed("许愿池");
    }

    /** The wish pool's state is the closed one the app knows, which also ends its polling. */
    @Api({"live/wish/wishingPoolInfo", "live/wish/flushInfo"})
    Object wishPoolInfo(Call call) {
        JSONObject wishing = new JSONObject(true);
        wishing.put("wishType", "Closed");
        JSONObject answer = new JSONObject(true);
        answer.put("wishingInfo", wishing);
        return answer;
    }

    /** The red packet panel shows the sender's balance; sending one is not open. */
    @Api("live/giftRedPacket/panel")
    Object redPacketPanel(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("beans", call.user().getLongValue("coin"));
        answer.put("titles", new JSONArray());
        return answer;
    }

    @Api({"live/giftRedPacket/grant", "live/giftRedPacket/info", "live/giftRedPacket/open", "live/redpacket/info", "live/redpacket/rob",
            "live/redpacket/robV1"})
    Object redPacket(Call call) {
        throw closed("红包");
    }

    @Api({"live/room/app/queryLuckyBag", "live/room/app/getLuckyBag", "user/act/packs/ReceivePacks",
            "user/pay/recharge/rechargeGiftBagInfo", "live/room/info/rechargeRoyal"})
    Object promotion(Call call) {
        throw closed("活动");
    }

    /** The first recharge's confirm is a payment: billing is not rebuilt, so it is not paid (501 closes the offer). */
    @Api("live/room/app/grow/v19/confirm")
    Object oneYuanConfirm(Call call) {
        throw new Fail(Fail.TOAST, "支付暂未开放");
    }

    // ---- private messages from the room

    /** The check of a private message before it goes through the IM (ChatRoomServiceHandler). */
    @Api("live/room/consume/sendPriMessage")
    Object privateMessageCheck(Call call) {
        return other(ChatRoomServiceHandler.class).sendPriMessage(call);
    }

    // ---- the wallet's beans, the anchor's income, coupons and discount cards

    /** The caller's beans (BeansResult), which the recharge centre and the room read after a payment. */
    @Api("user/acct/info/beans")
    Object getUserCoin(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("beans", balance(call.user()));
        return answer;
    }

    /** The rooms the user guards (programme id to the guard's end, in ms), for the bag's guards. */
    Map<Integer, Long> guardsOf(long userId) {
        Map<Integer, Long> held = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Long, Long>> room : guards.entrySet()) {
            if (active(guards, room.getKey(), userId)) held.put(room.getKey(), room.getValue().get(userId));
        }
        return held;
    }

    /** The fans clubs the user joined (programme id to the days checked in), for the badge wall's fans plates. */
    Map<Integer, Set<String>> clubsOf(long userId) {
        Map<Integer, Set<String>> clubs = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Long, Set<String>>> club : fans.entrySet()) {
            if (club.getValue().containsKey(userId)) clubs.put(club.getKey(), club.getValue().get(userId));
        }
        return clubs;
    }

    /** The anchor's income (MyIncomeBean): the beans of the gifts sent to the caller, in all, yesterday, this week and this month, each gift a line. */
    @Api("live/anchor/show/myIncome")
    Object myIncome(Call call) {
        long anchorId = call.userId();
        java.time.LocalDate today = java.time.LocalDate.now();
        long total = 0, last = 0, week = 0, month = 0;
        JSONArray lines = new JSONArray();
        for (JSONObject sent : giftsSent) {
            if (sent.getLongValue("anchorId") != anchorId) continue;
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(sent.getLongValue("time")).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            long beans = sent.getLongValue("beans");
            total += beans;
            if (day.equals(today.minusDays(1))) last += beans;
            if (!day.isBefore(today.with(java.time.DayOfWeek.MONDAY))) week += beans;
            if (day.withDayOfMonth(1).equals(today.withDayOfMonth(1))) month += beans;
            JSONObject line = new JSONObject(true);
            line.put("dateStr", day.toString());
            line.put("source", store.user(sent.getLongValue("userId")).getString("nickname") + "送出" + gift(sent.getIntValue("giftId")).getString("giftName") + "x" + sent.getIntValue("count"));
            line.put("beans", String.valueOf(beans));
            lines.add(0, line);
        }
        JSONObject income = new JSONObject(true);
        income.put("totalBeans", total);
        income.put("lastBeans", last);
        income.put("weekBeans", week);
        income.put("monthBeans", month);
        income.put("incomeList", lines);
        return income;
    }

    /** The caller's recharge coupons (bought in the store); with a recharge tier, those usable on it are marked. */
    @Api("user/pay/recharge/couponInfo")
    Object queryCouponInfo(Call call) {
        JSONObject tier = call.body.containsKey("tplId") ? other(RechargeServiceHandler.class).product(call.integer("tplId", 0)) : null;
        JSONArray coupons = new JSONArray();
        for (JSONObject item : other(UserServiceHandler.class).bag(call.userId())) {
            if (!"Coupon".equals(item.getString("kind"))) continue;
            item.put("seen", true);
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponRecordId", item.getLongValue("bagId"));
            coupon.put("couponName", item.getString("name"));
            coupon.put("couponType", item.getString("couponType"));
            coupon.put("typeValue", item.getIntValue("typeValue"));
            coupon.put("useValue", item.getIntValue("useValue"));
            coupon.put("expDate", item.getString("expDate"));
            coupon.put("useClients", "All");
            coupon.put("canUse", tier == null || tier.getIntValue("moneyValue") >= item.getIntValue("useValue"));
            coupons.add(coupon);
        }
        return coupons;
    }

    /** The caller's discount cards (bought in the store), a page from the offset. */
    @Api("live/room/consume/queryDiscount")
    Object queryDiscount(Call call) {
        JSONArray cards = new JSONArray();
        UserServiceHandler users = other(UserServiceHandler.class);
        for (JSONObject item : users.bag(call.userId())) {
            if (!"Discount".equals(item.getString("kind"))) continue;
            item.put("seen", true);
            JSONObject gift = users.goods(item.getLongValue("prodId"));
            JSONObject card = new JSONObject(true);
            card.put("prodId", item.getLongValue("prodId"));
            card.put("prodName", gift.getString("name"));
            card.put("prodPic", gift.getString("pic"));
            card.put("prodGoodType", gift.getString("kind"));
            card.put("discount", item.getIntValue("discount"));
            card.put("count", item.getIntValue("count"));
            card.put("expTime", item.getString("expDate"));
            cards.add(card);
        }
        int offset = Math.min(call.integer("offset", 0), cards.size());
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(cards.subList(offset, cards.size())));
        page.put("hasMore", false);
        return page;
    }

    // ---- the room's share

    @Api("live/room/interact/shareInfo")
    Object roomShareInfo(Call call) {
        return other(TaskServiceHandler.class).roomShareInfo(call);
    }

}
