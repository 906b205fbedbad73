// Part of the backend stand-in (Backend): the paths of the app's ProgramService (common/net/requestservice/ProgramService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

public class ProgramServiceHandler extends Handler {

    // ---- home lists, search, followed, guarded and managed rooms, watch history

    /** Rooms each user watched (user id to program ids, the latest last); the room's entry hands them on (watched). */
    private final Map<Long, LinkedHashSet<Long>> watched = new HashMap<>();
    /** The page of a list the app asks for with an offset and no limit. */
    private static final int PAGE = 20;

    /** Records that the user entered the room (the watch history of the follow tab and the search page). */
    public void watched(long userId, long programId) {
        LinkedHashSet<Long> rooms = watched.computeIfAbsent(userId, id -> new LinkedHashSet<>());
        rooms.remove(programId);
        rooms.add(programId);
    }

    /** The rooms of the data file (the stored objects: going live changes their "living"), live ones first, then by heat. */
    List<JSONObject> rooms() {
        List<JSONObject> rooms = store.list("rooms");
        rooms.sort(Comparator.comparing((JSONObject r) -> !r.getBooleanValue("living"))
                .thenComparing(r -> -r.getLongValue("hotValue")));
        return rooms;
    }

    JSONObject room(long programId) {
        for (JSONObject room : store.list("rooms")) if (room.getLongValue("programId") == programId) return room;
        return null;
    }

    JSONObject anchor(JSONObject room) {
        JSONObject anchor = store.user(room.getLongValue("anchorId"));
        return anchor == null ? new JSONObject() : anchor;
    }

    /**
     * The app reads its Kotlin beans through their constructors, where a text or list the answer
     * leaves out is null and refused: these keys get an empty one ("[]" a list's).
     */
    static JSONObject complete(JSONObject bean, String... keys) {
        for (String key : keys) {
            boolean list = key.startsWith("[]");
            String name = list ? key.substring(2) : key;
            if (bean.get(name) == null) bean.put(name, list ? new JSONArray() : "");
        }
        return bean;
    }

    /** A room as the home lists show it (NewProgramItemBean). */
    private JSONObject item(JSONObject room, boolean withPlace) {
        JSONObject item = new JSONObject(true);
        item.put("programId", room.get("programId"));
        item.put("programName", room.getString("programName"));
        item.put("coverPic", room.getString("coverPic"));
        item.put("headPic", anchor(room).getString("headPic"));
        item.put("living", room.getBooleanValue("living"));
        item.put("hotValue", room.getString("hotValue"));
        item.put("typeCode", categoryOf(room));
        if (withPlace) {
            item.put("provinceStr", room.getString("province"));
            item.put("cityStr", room.getString("city"));
        }
        return complete(item, "coverPic", "headPic", "gifPic", "tagContentTpl", "[]iconList", "coverFramePic", "upRightInfo",
                "bodyTagContentTpl", "pic", "url", "code", "rankName", "typeName");
    }

    private String categoryOf(JSONObject room) {
        for (JSONObject category : store.list("categories"))
            if (room.getString("category").equals(category.getString("category"))) return category.getString("typeCode");
        return null;
    }

    /** One page of rooms as the form asks (offset, limit). */
    private static <T> List<T> page(List<T> all, Call call, int limit) {
        int from = Math.min(Math.max(call.integer("offset", 0), 0), all.size());
        return all.subList(from, Math.min(from + Math.max(call.integer("limit", limit), 0), all.size()));
    }

    private static boolean more(List<?> all, Call call, int limit) {
        return Math.max(call.integer("offset", 0), 0) + call.integer("limit", limit) < all.size();
    }

    /** A list answer (NewProgramOriginBean): one page of these rooms in baseVO, with the banners of this category. */
    private JSONObject list(List<JSONObject> rooms, Call call, String typeCode, boolean withPlace) {
        JSONArray items = new JSONArray();
        for (JSONObject room : page(rooms, call, PAGE)) items.add(item(room, withPlace));
        JSONObject base = new JSONObject(true);
        base.put("programList", items);
        base.put("hasMore", more(rooms, call, PAGE));
        if (call.integer("offset", 0) == 0) base.put("bannerList", banners(typeCode));
        complete(base, "typeName", "customRecomName");
        JSONObject answer = new JSONObject(true);
        answer.put("baseVO", base);
        return answer;
    }

    /** The banners of the data file that show on this category's list (RoomBanner); an activity ended shows none. */
    private JSONArray banners(String typeCode) {
        JSONArray banners = new JSONArray();
        for (JSONObject act : store.list("banners")) {
            if (!ended(act) && act.getJSONArray("typeCodes") != null && act.getJSONArray("typeCodes").contains(typeCode)) {
                JSONObject banner = new JSONObject(true);
                banner.put("adCode", act.getString("adCode"));
                banner.put("adTitle", act.getString("title"));
                banner.put("resType", "picture");
                banner.put("resUrl", act.getString("pic"));
                banner.put("touchType", act.getString("touchType"));
                banner.put("touchValue", act.getString("touchValue"));
                if ("Url".equals(act.getString("touchType"))) {
                    // an activity's page may be shared: its title, detail and page
                    banner.put("canShare", "True");
                    banner.put("shareTitle", act.getString("title"));
                    banner.put("shareContent", act.getString("detail"));
                    banner.put("shareUrl", act.getString("touchValue"));
                }
                banners.add(banner);
            }
        }
        return banners;
    }

    static boolean ended(JSONObject act) {
        return act.getLongValue("endDate") < System.currentTimeMillis();
    }

    private List<JSONObject> where(java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : rooms()) if (keep.test(room)) rooms.add(room);
        return rooms;
    }

    /** The custom recommendation of the recommended list: the male anchors' rooms, shown when there are three. */
    private static final int CUSTOM = 5;
    /** The rooms of the newcomers' and the guess-you-like areas. */
    private static final int AREA = 4;

    /** Whether the data file lists the room under this key (officialRooms, schoolRooms: program ids). */
    private boolean marked(String key, JSONObject room) {
        JSONArray ids = store.data.getJSONArray(key);
        return ids != null && ids.contains(room.getIntValue("programId"));
    }

    /**
     * The recommended list: all rooms as the shown-tag area and, on the first page, the male anchors'
     * area, the newest rooms, the official ones and the guesses (rooms whose anchor the caller does not
     * follow, live ones first). The app counts every area's rooms into its offset, so a later page starts
     * that many back.
     */
    @Api("live/program/home/listRecom")
    Object listRecom(Call call) {
        List<JSONObject> rooms = rooms();
        List<JSONObject> male = where(room -> "Male".equals(anchor(room).getString("sex")));
        int custom = male.size() >= 3 ? Math.min(CUSTOM, male.size()) : 0;
        List<JSONObject> newest = rooms();
        newest.sort(Comparator.comparing((JSONObject r) -> -r.getLongValue("programId")));
        newest = newest.subList(0, Math.min(AREA, newest.size()));
        List<JSONObject> official = where(room -> marked("officialRooms", room));
        long me = call.userOrNull() == null ? 0 : call.userId();
        Set<Long> follows = store.following(me);
        List<JSONObject> guess = where(room -> room.getLongValue("anchorId") != me && !follows.contains(room.getLongValue("anchorId")));
        guess = guess.subList(0, Math.min(AREA, guess.size()));
        int offset = call.integer("offset", 0);
        int from = offset == 0 ? 0 : Math.max(offset - custom - newest.size() - official.size() - guess.size(), 0);
        int limit = call.integer("limit", PAGE);
        JSONArray areas = new JSONArray();
        areas.add(area("ShowTag", rooms.subList(Math.min(from, rooms.size()), Math.min(from + limit, rooms.size()))));
        if (offset == 0 && custom > 0) {
            JSONObject area = area("CustomRecom", male.subList(0, custom));
            area.put("customRecomName", "男神主播");
            area.put("livingNum", male.stream().filter(r -> r.getBooleanValue("living")).count());
            areas.add(area);
        }
        if (offset == 0) {
            if (!newest.isEmpty()) areas.add(area("New", newest));
            if (!official.isEmpty()) areas.add(area("OfficialRecomTop", official));
            if (!guess.isEmpty()) areas.add(area("GuessLike", guess));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("recomAreaList", areas);
        answer.put("hasMore", from + limit < rooms.size());
        return answer;
    }

    private JSONObject area(String subType, List<JSONObject> rooms) {
        JSONArray items = new JSONArray();
        for (JSONObject room : rooms) items.add(item(room, false));
        JSONObject area = new JSONObject(true);
        area.put("recomSubType", subType);
        area.put("programList", items);
        return complete(area, "typeName", "customRecomName");
    }

    /** The hot list: all rooms by heat, with the activity centre's entry while there are activities. */
    @Api("live/program/home/listHot")
    Object listHot(Call call) {
        JSONObject answer = list(rooms(), call, "Hot", false);
        if (!store.list("banners").isEmpty()) {
            JSONObject actCenter = new JSONObject(true);
            actCenter.put("code", "ActCenter");
            actCenter.put("rankName", "活动中心");
            complete(actCenter, "programName", "coverPic", "headPic", "gifPic", "tagContentTpl", "[]iconList", "coverFramePic",
                    "upRightInfo", "bodyTagContentTpl", "pic", "url", "typeName");
            answer.put("ranks", new JSONArray(Collections.singletonList(actCenter)));
        }
        // the school anchors' entry while the data file marks school rooms, the same city's while the caller's city has rooms
        if (!where(room -> marked("schoolRooms", room)).isEmpty()) answer.put("school", entry("School", "校园主播"));
        String city = call.userOrNull() == null ? null : call.userOrNull().getString("city");
        if (city != null && !where(room -> city.equals(room.getString("city"))).isEmpty()) answer.put("sameProvince", entry("SameProvince", "同城交友"));
        return answer;
    }

    /** An entry of the hot list that opens a list of its own (NewProgramItemBean with show). */
    private static JSONObject entry(String typeCode, String typeName) {
        JSONObject entry = new JSONObject(true);
        entry.put("show", true);
        entry.put("typeCode", typeCode);
        entry.put("typeName", typeName);
        return complete(entry, "programName", "coverPic", "headPic", "gifPic", "tagContentTpl", "[]iconList", "coverFramePic",
                "upRightInfo", "bodyTagContentTpl", "pic", "url", "code", "rankName");
    }

    /** The newcomers: the rooms opened last first. */
    @Api("live/program/home/listNew")
    Object listNew(Call call) {
        List<JSONObject> rooms = rooms();
        rooms.sort(Comparator.comparing((JSONObject r) -> -r.getLongValue("programId")));
        return list(rooms, call, "New", false);
    }

    /** A category's list: the rooms of that category. */
    @Api("live/program/home/listOther")
    Object listOther(Call call) {
        String typeCode = call.str("typeCode");
        return list(where(room -> typeCode.equals(categoryOf(room))), call, typeCode, false);
    }

    /** The male anchors' list (the custom recommendation's "more"). */
    @Api("live/program/home/listCustomRecom")
    Object listCustomRecom(Call call) {
        return list(where(room -> "Male".equals(anchor(room).getString("sex"))), call, "CustomRecom", false);
    }

    /** The school anchors: the rooms the data file marks (schoolRooms). */
    @Api("live/program/home/listSchool")
    Object listSchool(Call call) {
        JSONObject answer = list(where(room -> marked("schoolRooms", room)), call, "School", false);
        answer.getJSONObject("baseVO").put("typeName", "校园主播");
        return answer;
    }

    /** The rooms of a region: the province asked for, else the caller's, else the one with the most rooms. */
    @Api("live/program/home/listNearby")
    Object listNearby(Call call) {
        String province = call.str("province");
        if (province.isEmpty() && call.userOrNull() != null) province = call.userOrNull().getString("province");
        if (province == null || province.isEmpty()) province = provinces().isEmpty() ? "" : provinces().get(0).getString("province");
        String asked = province;
        JSONObject answer = list(where(room -> asked.equals(room.getString("province"))), call, "Nearby", true);
        answer.getJSONObject("baseVO").put("nowQueryProvince", asked);
        return answer;
    }

    /** The rooms of a city: the one asked for, else the caller's. */
    @Api("live/program/home/listSameCity")
    Object listSameCity(Call call) {
        String city = call.str("city");
        if (city.isEmpty() && call.userOrNull() != null) city = call.userOrNull().getString("city");
        String asked = city == null ? "" : city;
        return list(where(room -> asked.equals(room.getString("city"))), call, "SameProvince", true);
    }

    /** The provinces that have rooms, the one with the most first. */
    @Api("live/program/home/queryProvince")
    Object queryProvince(Call call) {
        return provinces();
    }

    /** The search page: the rooms the caller watched, the hottest rooms as the ranking and the guesses, the newest rooms. */
    @Api("live/program/home/searchPage")
    Object searchPage(Call call) {
        JSONObject answer = new JSONObject(true);
        JSONArray watchHis = new JSONArray();
        for (JSONObject room : watchedRooms(call)) watchHis.add(searchItem(room));
        answer.put("watchHis", watchHis);
        List<JSONObject> hot = rooms();
        JSONArray rqRank = new JSONArray();
        JSONArray guessLike = new JSONArray();
        for (JSONObject room : hot.subList(0, Math.min(3, hot.size()))) rqRank.add(searchItem(room));
        for (JSONObject room : hot) if (room.getBooleanValue("living") && guessLike.size() < 4) guessLike.add(searchItem(room));
        answer.put("rqRank", rqRank);
        answer.put("guessLike", guessLike);
        List<JSONObject> newest = rooms();
        newest.sort(Comparator.comparing((JSONObject r) -> -r.getLongValue("programId")));
        JSONArray newAnchor = new JSONArray();
        for (JSONObject room : newest.subList(0, Math.min(4, newest.size()))) newAnchor.add(searchItem(room));
        answer.put("newAnchor", newAnchor);
        answer.put("rqUrl", "");
        return answer;
    }

    private JSONObject searchItem(JSONObject room) {
        JSONObject item = new JSONObject(true);
        item.put("pic", room.getString("coverPic"));
        item.put("programName", room.getString("programName"));
        item.put("living", room.getBooleanValue("living"));
        item.put("programId", room.get("programId"));
        return complete(item, "pic", "programName");
    }

    /** The rooms whose name or anchor's nickname holds the words, or whose room or anchor id they are. */
    @Api("live/program/info/search")
    Object search(Call call) {
        String words = call.str("searchKey").trim();
        if (words.isEmpty()) throw new Fail(Fail.TOAST, "请输入关键字之后再查询");
        JSONArray found = new JSONArray();
        for (JSONObject room : rooms()) {
            JSONObject anchor = anchor(room);
            if (room.getString("programName").contains(words) || words.equals(room.getString("programId"))
                    || String.valueOf(anchor.getString("nickname")).contains(words) || words.equals(anchor.getString("userId")))
                found.add(indexInfo(room));
        }
        return found;
    }

    /** A room as the search and the recent lists show it (ProgramLiveIndexInfo). */
    JSONObject indexInfo(JSONObject room) {
        JSONObject anchor = anchor(room);
        JSONObject info = new JSONObject(true);
        info.put("programId", room.get("programId"));
        info.put("programName", room.getString("programName"));
        info.put("anchorId", room.get("anchorId"));
        info.put("anchorLevel", anchor.getIntValue("anchorLevel"));
        info.put("headPic", anchor.getString("headPic"));
        info.put("living", room.getBooleanValue("living") ? "True" : "False");
        if (!room.getBooleanValue("living")) info.put("lastShowTime", other(LiveRoomServiceHandler.class).lastShowAgo(room));
        else info.put("onlineUserNum", other(LiveRoomServiceHandler.class).viewers(room.getIntValue("programId")));
        return info;
    }

    private List<JSONObject> watchedRooms(Call call) {
        List<JSONObject> rooms = new ArrayList<>();
        JSONObject user = call.userOrNull();
        if (user == null) return rooms;
        for (long id : watched.getOrDefault(user.getLongValue("userId"), new LinkedHashSet<>())) {
            JSONObject room = room(id);
            if (room != null) rooms.add(0, room);
        }
        return rooms;
    }

    /** The anchors' rooms whose live reminder each user turned off (user id to program ids). */
    private final Map<Long, Set<Long>> pushOff = new HashMap<>();

    /** Turns the user's live reminder of the room off (a new follow's). */
    void pushOff(long userId, long programId) {
        pushOff.computeIfAbsent(userId, id -> new HashSet<>()).add(programId);
    }

    /** A room as the follow tab shows it (FollowPageInfo). */
    private JSONObject followInfo(JSONObject room, long userId) {
        JSONObject anchor = anchor(room);
        JSONObject info = new JSONObject(true);
        info.put("programId", room.get("programId"));
        info.put("programName", room.getString("programName"));
        info.put("anchorLevel", anchor.getIntValue("anchorLevel"));
        info.put("anchorPic", anchor.getString("headPic"));
        info.put("coverPic", room.getString("coverPic"));
        info.put("isLiving", room.getBooleanValue("living"));
        if (!room.getBooleanValue("living")) info.put("lastShowTime", other(LiveRoomServiceHandler.class).lastShowAgo(room));
        else info.put("onlineUserNum", other(LiveRoomServiceHandler.class).viewers(room.getIntValue("programId")));
        info.put("pushOpen", !pushOff.getOrDefault(userId, Collections.emptySet()).contains(room.getLongValue("programId")));
        return info;
    }

    /** A page of the follow tab: these rooms from the form's offset, live ones first. */
    private JSONObject followPage(List<JSONObject> rooms, Call call, long userId) {
        rooms.sort(Comparator.comparing((JSONObject r) -> !r.getBooleanValue("living")));
        JSONArray list = new JSONArray();
        for (JSONObject room : page(rooms, call, PAGE)) list.add(followInfo(room, userId));
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        answer.put("hasMore", more(rooms, call, PAGE));
        return answer;
    }

    /** The rooms of the anchors the caller follows (the stored follows). */
    @Api("live/program/info/followList")
    Object followList(Call call) {
        long userId = call.userId();
        List<JSONObject> rooms = new ArrayList<>();
        for (long anchorId : store.following(userId)) {
            JSONObject anchor = store.user(anchorId);
            JSONObject room = anchor == null ? null : room(anchor.getLongValue("programId"));
            if (room != null) rooms.add(room);
        }
        return followPage(rooms, call, userId);
    }

    /** The guards each user holds (user id to program id to its end, in ms); the room's guard hands them on (guarding). */
    private final Map<Long, Map<Long, Long>> guards = new HashMap<>();

    /** Records that the user guards the room until this time (the follow tab's guard list). */
    public void guarding(long userId, long programId, long until) {
        guards.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(programId, until);
    }

    /** The rooms whose guard the caller is, with the days left. */
    @Api("user/acct/info/guardList")
    Object guardList(Call call) {
        long userId = call.userId();
        List<JSONObject> rooms = new ArrayList<>();
        Map<Long, Long> held = guards.getOrDefault(userId, Collections.emptyMap());
        for (Map.Entry<Long, Long> guard : held.entrySet()) {
            JSONObject room = room(guard.getKey());
            if (room != null && guard.getValue() > System.currentTimeMillis()) rooms.add(room);
        }
        JSONObject answer = followPage(rooms, call, userId);
        for (Object each : answer.getJSONArray("list")) {
            JSONObject info = (JSONObject) each;
            long left = held.get(info.getLongValue("programId")) - System.currentTimeMillis();
            info.put("surplusDay", (int) ((left + 86400_000L - 1) / 86400_000L));
        }
        return answer;
    }

    /** The rooms the caller manages (their user object's "managerOf": the data file's and those the anchor set). */
    @Api("user/acct/info/managerList")
    Object managerList(Call call) {
        return followPage(roomsOf(call.user().getJSONArray("managerOf")), call, call.userId());
    }

    private List<JSONObject> roomsOf(JSONArray programIds) {
        List<JSONObject> rooms = new ArrayList<>();
        if (programIds != null) for (Object id : programIds) {
            JSONObject room = room(((Number) id).longValue());
            if (room != null) rooms.add(room);
        }
        return rooms;
    }

    /**
     * The rooms the caller watched, the latest first: the follow tab asks with an offset for a
     * page (FollowPageInfo), the watch history screen without one for the whole list (ProgramLiveInfo).
     */
    @Api("live/program/info/listWatchedRecord")
    Object listWatchedRecord(Call call) {
        call.user();
        List<JSONObject> rooms = watchedRooms(call);
        if (call.body.containsKey("offset")) {
            JSONArray list = new JSONArray();
            for (JSONObject room : page(rooms, call, PAGE)) list.add(followInfo(room, call.userId()));
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            answer.put("hasMore", more(rooms, call, PAGE));
            return answer;
        }
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms) {
            JSONObject info = new JSONObject(true);
            info.put("programId", room.get("programId"));
            info.put("programName", room.getString("programName"));
            info.put("coverPic", room.getString("coverPic"));
            info.put("living", room.getBooleanValue("living") ? "True" : "False");
            list.add(info);
        }
        return list;
    }

    /** Clears the caller's watch history. */
    @Api("live/program/info/removeWatchedRecord")
    Object removeWatchedRecord(Call call) {
        watched.remove(call.userId());
        return null;
    }

    /** Turns the live reminder of a followed anchor's room on ("True") or off. */
    @Api("live/program/info/changeFollowPush")
    Object changeFollowPush(Call call) {
        Set<Long> off = pushOff.computeIfAbsent(call.userId(), id -> new HashSet<>());
        if ("True".equals(call.str("pushOpen"))) off.remove(call.number("programId", 0));
        else off.add(call.number("programId", 0));
        return null;
    }

    private List<JSONObject> provinces() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject room : rooms()) counts.merge(room.getString("province"), 1, Integer::sum);
        List<JSONObject> provinces = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JSONObject province = new JSONObject();
            province.put("province", e.getKey());
            provinces.add(province);
        });
        return provinces;
    }

    // ---- the new user's coins

    /** Users who took the new-user coins, to the device id (udidString) their claim sent. */
    public final Map<Long, String> newGiftCoinTaken = new HashMap<>();

    /** The new-user coins (the data file's newGiftCoin), once for each new user. */
    @Api("annualActivity/leadDownload/grantNewGiftCoin")
    JSONObject grantNewGiftCoin(Call call) {
        JSONObject user = call.user();
        if (!user.getBooleanValue("newUser")) throw new Fail(Fail.TOAST, "仅限新用户领取");
        if (newGiftCoinTaken.putIfAbsent(user.getLongValue("userId"), call.str("udidString")) != null) throw new Fail(Fail.TOAST, "已经领取过了");
        long coins = store.data.getLongValue("newGiftCoin");
        user.put("coin", user.getLongValue("coin") + coins);
        JSONObject award = new JSONObject(true);
        award.put("awardCoin", coins);
        return award;
    }

    // ---- the youth mode's home

    @Api("user/young/programs")
    Object youthPrograms(Call call) {
        return other(TaskServiceHandler.class).youthPrograms(call);
    }

}
