// Part of the backend stand-in (Backend): the paths of the app's ChatRoomService (common/net/requestservice/ChatRoomService.kt),
// and the chat state that the UserService paths (user/chatroom/..., user/friend/...) answer from: chat rooms (the
// data file's "chatRooms", then those users create) with their settings and members, friends and the friends-square match.
// Where the backend would send an IM message (a chat room's online count), it hands it to the IM stand-in in this process.
package server;

import com.alibaba.fastjson.JSONObject;
import com.veldalin.lingmeng.common.bean.beans.message.CustomMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static server.PublishServiceHandler.text;

public class ChatRoomServiceHandler extends Handler {
    /** How long a chat room stays open once opened. */
    private static final long OPEN_MILLIS = 2 * 60 * 60 * 1000L;
    /** Free matches a day, and what one costs after them. */
    private static final int FREE_MATCHES = 3;
    private static final long MATCH_BEANS = 10;
    /** What a wish card costs its sender, and how soon the next one continues the sender's run. */
    private static final long WISH_CARD_BEANS = 10;
    private static final long CONTINUE_MILLIS = 3000;

    /** Chat rooms by id: roomId, roomName, userId (the owner), password, openUntil, modifyNum, members, kicked. */
    final Map<Long, JSONObject> rooms = new LinkedHashMap<>();
    /** The wish cards sent: the room, its owner, the sender and the time. */
    private final List<long[]> wishCards = new ArrayList<>();
    /** Each user's last wish card: the room, the time and the run it continued. */
    private final Map<Long, long[]> wishRuns = new HashMap<>();
    /** The users shown the make-friend guide of a chat with an anchor ("user:anchor"). */
    private final Set<String> guided = new HashSet<>();
    /** Each user's friends. */
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    /** The matches each user made. */
    private final Map<Long, Integer> matches = new HashMap<>();
    private long nextRoomId;

    @Override
    protected void loaded() {
        // The IM server starts afresh with the backend.
        RongIMClient.clearStore();
        for (JSONObject each : store.list("chatRooms")) {
            JSONObject room = (JSONObject) each.clone();
            room.put("openUntil", room.getBooleanValue("open") ? System.currentTimeMillis() + OPEN_MILLIS : 0L);
            room.put("members", new LinkedHashSet<Long>());
            room.put("kicked", new LinkedHashSet<Long>());
            rooms.put(room.getLongValue("roomId"), room);
            nextRoomId = Math.max(nextRoomId, room.getLongValue("roomId"));
        }
        nextRoomId++;
    }

    // ---------------------------------------------------------------- chat rooms

    private JSONObject room(Call call) {
        JSONObject room = rooms.get(call.number("chatRoomId", 0));
        if (room == null) throw new Fail(Fail.TOAST, "聊天室不存在");
        return room;
    }

    private JSONObject ownRoom(Call call) {
        JSONObject room = room(call);
        if (room.getLongValue("userId") != call.userId()) throw new Fail(Fail.TOAST, "只有房主可以修改");
        return room;
    }

    private JSONObject roomOf(long userId) {
        for (JSONObject room : rooms.values()) if (room.getLongValue("userId") == userId) return room;
        return null;
    }

    private static long left(JSONObject room) {
        return Math.max(0, room.getLongValue("openUntil") - System.currentTimeMillis());
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> members(JSONObject room, String key) {
        return (Set<Long>) room.get(key);
    }

    private JSONObject createInfo(JSONObject room) {
        JSONObject info = new JSONObject(true);
        info.put("open", room != null);
        info.put("roomId", room == null ? 0 : room.getLongValue("roomId"));
        info.put("roomName", text(room, "roomName"));
        info.put("hasPermis", true);
        return info;
    }

    /** Whether the caller may create a room: the one they have, if any. */
    Object check(Call call) {
        return createInfo(roomOf(call.userId()));
    }

    Object create(Call call) {
        JSONObject user = call.user();
        String name = call.str("roomName").trim();
        if (name.isEmpty()) throw new Fail(Fail.TOAST, "请输入聊天室名称");
        if (roomOf(user.getLongValue("userId")) != null) throw new Fail(Fail.TOAST, "你已经有聊天室了");
        JSONObject room = new JSONObject(true);
        room.put("roomId", nextRoomId++);
        room.put("roomName", name);
        room.put("userId", user.getLongValue("userId"));
        room.put("password", "");
        room.put("openUntil", System.currentTimeMillis() + OPEN_MILLIS);
        room.put("modifyNum", 0);
        room.put("members", new LinkedHashSet<Long>());
        room.put("kicked", new LinkedHashSet<Long>());
        rooms.put(room.getLongValue("roomId"), room);
        return createInfo(room);
    }

    /** The open rooms and the caller's own, newest first. */
    Object list(Call call) {
        long me = call.userId();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject room : rooms.values()) {
            if (left(room) > 0 || room.getLongValue("userId") == me) all.add(0, room);
        }
        int offset = call.integer("offset", 0);
        List<JSONObject> list = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + 20; i++) {
            JSONObject room = all.get(i);
            JSONObject owner = store.user(room.getLongValue("userId"));
            JSONObject item = new JSONObject(true);
            item.put("roomId", room.getLongValue("roomId"));
            item.put("roomName", room.getString("roomName"));
            item.put("userId", room.getLongValue("userId"));
            item.put("nickname", text(owner, "nickname"));
            item.put("headPic", text(owner, "headPic"));
            item.put("royalSmallPic", "");
            item.put("needPwd", !room.getString("password").isEmpty());
            item.put("status", left(room) > 0 ? "Open" : "Close");
            list.add(item);
        }
        JSONObject page = new JSONObject(true);
        page.put("hasMore", offset + 20 < all.size());
        page.put("list", list);
        return page;
    }

    /** Refuses a password that isn't the room's (the owner needs none), a closed room and one who was kicked out. */
    private JSONObject mayEnter(Call call) {
        JSONObject room = room(call);
        long me = call.userId();
        if (room.getLongValue("userId") == me) return room;
        if (members(room, "kicked").contains(me)) throw new Fail(Fail.TOAST, "你已被移出该聊天室");
        if (left(room) == 0) throw new Fail(Fail.TOAST, "聊天室未开放");
        if (!room.getString("password").equals(call.str("password"))) throw new Fail(Fail.TOAST, "密码错误");
        return room;
    }

    Object checkEnter(Call call) {
        mayEnter(call);
        return null;
    }

    Object enter(Call call) {
        JSONObject room = mayEnter(call);
        JSONObject user = call.user();
        boolean owner = room.getLongValue("userId") == user.getLongValue("userId");
        members(room, "members").add(user.getLongValue("userId"));
        JSONObject bean = new JSONObject(true);
        bean.put("chatRoomName", room.getString("roomName"));
        bean.put("openStatus", left(room) > 0);
        bean.put("password", owner ? room.getString("password") : "");
        bean.put("modifyNum", room.getIntValue("modifyNum"));
        bean.put("monthRank", "");
        bean.put("onlineUserNum", members(room, "members").size());
        bean.put("closeMillSeconds", left(room));
        bean.put("sceneNum", room.getIntValue("cards"));
        JSONObject me = roomUser(user.getLongValue("userId"));
        me.put("roomManager", owner);
        bean.put("user", me);
        usersChanged(room);
        return bean;
    }

    /** Tells the room its online count through the IM, as the backend does. */
    private void usersChanged(JSONObject room) {
        JSONObject data = new JSONObject();
        data.put("chatRoomId", room.getString("roomId"));
        data.put("chatRoomTotalCount", members(room, "members").size());
        data.put("chatRoomMonthRank", "");
        notice(room, "ChatRoomUsersChange", data);
    }

    /** Tells the room an event through the IM, as the backend does. */
    private void notice(JSONObject room, String msgType, JSONObject data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("msgType", msgType);
        envelope.put("data", data);
        RongIMClient.receive(Conversation.ConversationType.CHATROOM, "U" + room.getLongValue("roomId"), "U0",
                TextMessage.obtain(envelope.toJSONString()));
    }

    Object leave(Call call) {
        JSONObject room = room(call);
        if (members(room, "members").remove(call.userId())) usersChanged(room);
        return null;
    }

    Object alive(Call call) {
        JSONObject room = room(call);
        if (!members(room, "members").contains(call.userId())) throw new Fail(Fail.TOAST, "你已不在聊天室");
        return null;
    }

    /** A line to the room: "Pass" for a member; a kicked one may not speak. */
    Object sendPubMessage(Call call) {
        call.user();
        JSONObject room = rooms.get(call.number("chatRoomId", 0));
        if (room != null && !members(room, "members").contains(call.userId())) throw new Fail(Fail.TOAST, "你已不在聊天室");
        if (call.str("content").trim().isEmpty()) throw new Fail(Fail.TOAST, "输入不能为空");
        JSONObject result = new JSONObject();
        result.put("resultCode", "Pass");
        result.put("bubbleBoxType", "");
        return result;
    }

    /** A private message to another user: "Pass" unless it is empty or to nobody. */
    Object sendPriMessage(Call call) {
        long me = call.userId();
        JSONObject target = store.user(call.number("toUserId", 0));
        if (target == null || target.getLongValue("userId") == me) throw new Fail(Fail.TOAST, "不能给该用户发私信");
        if (call.str("content").trim().isEmpty()) throw new Fail(Fail.TOAST, "输入不能为空");
        safetyRemind(me, target.getLongValue("userId"));
        JSONObject result = new JSONObject();
        result.put("resultCode", "Pass");
        result.put("bubbleBoxType", "");
        return result;
    }

    /** The users each user had the private chat's safety reminder with. */
    private final Set<String> reminded = new HashSet<>();

    /** A first private message to a user brings the sender, in that conversation, the safety reminder: a system row (msyType "12"). */
    private void safetyRemind(long me, long to) {
        if (!reminded.add(me + "/" + to)) return;
        JSONObject remind = new JSONObject(true);
        remind.put("msyType", "12");
        remind.put("textMsg", "请勿轻信汇款、中奖等消息，谨防诈骗。查看私聊安全提醒，遇到骚扰可一键举报");
        remind.put("url", backend.url() + "rules/privateChatSafety.html");
        CustomMessage message = CustomMessage.obtain();
        message.setMsyType("12");
        message.setContext(remind.toJSONString());
        RongIMClient.receive(Conversation.ConversationType.PRIVATE, "U" + me, "U" + to, message);
    }

    Object updateName(Call call) {
        JSONObject room = ownRoom(call);
        String name = call.str("roomName").trim();
        if (name.isEmpty()) throw new Fail(Fail.TOAST, "请输入聊天室名称");
        room.put("roomName", name);
        room.put("modifyNum", room.getIntValue("modifyNum") + 1);
        JSONObject result = new JSONObject();
        result.put("modifyNum", room.getIntValue("modifyNum"));
        return result;
    }

    Object updatePassword(Call call) {
        ownRoom(call).put("password", call.str("password"));
        return null;
    }

    /** Opens the room afresh (its cards counted anew) or closes it: the room is told, with its members and cards. */
    Object updateOpenStatus(Call call) {
        JSONObject room = ownRoom(call);
        boolean open = "True".equals(call.str("open"));
        room.put("openUntil", open ? System.currentTimeMillis() + OPEN_MILLIS : 0L);
        if (open) room.put("cards", 0);
        else {
            JSONObject data = new JSONObject(true);
            data.put("userNum", members(room, "members").size());
            data.put("cardNum", room.getIntValue("cards"));
            data.put("closeType", "");
            data.put("userId", room.getString("userId"));
            notice(room, "CloseChatRoom", data);
        }
        JSONObject result = new JSONObject();
        result.put("closeMillSeconds", left(room));
        return result;
    }

    /**
     * A member sends the room a wish card: it costs beans, counts to the room's cards (the room is told)
     * and continues the sender's run when sent within three seconds of their last one there.
     */
    @Api("user/chatroom/basic/sendGift")
    Object sendWishCard(Call call) {
        JSONObject user = call.user();
        JSONObject room = room(call);
        long me = user.getLongValue("userId");
        if (!members(room, "members").contains(me)) throw new Fail(Fail.TOAST, "你已不在聊天室");
        if (left(room) == 0) throw new Fail(Fail.TOAST, "聊天室未开放");
        if (user.getLongValue("coin") < WISH_CARD_BEANS) throw new Fail(Fail.BALANCE_NOT_ENOUGH, "萌豆不足");
        user.put("coin", user.getLongValue("coin") - WISH_CARD_BEANS);
        room.put("cards", room.getIntValue("cards") + 1);
        long now = System.currentTimeMillis();
        long[] last = wishRuns.get(me);
        long run = last != null && last[0] == room.getLongValue("roomId") && now - last[1] < CONTINUE_MILLIS ? last[2] + 1 : 1;
        wishRuns.put(me, new long[]{room.getLongValue("roomId"), now, run});
        wishCards.add(new long[]{room.getLongValue("roomId"), room.getLongValue("userId"), me, now});
        JSONObject data = new JSONObject(true);
        data.put("chatRoomId", room.getString("roomId"));
        data.put("cardNum", room.getIntValue("cards"));
        notice(room, "ChatRoomCardsChange", data);
        JSONObject result = new JSONObject();
        result.put("continueNum", run);
        return result;
    }

    /** The owner kicks (KickUser) a member out of the room. */
    Object saveOperate(Call call) {
        JSONObject room = ownRoom(call);
        long target = call.number("targetUserId", 0);
        if ("KickUser".equals(call.str("operateType"))) {
            members(room, "kicked").add(target);
            if (members(room, "members").remove(target)) usersChanged(room);
        }
        return null;
    }

    /** A member's card in the room (UserInfoInRoom): adding them as a friend, and the owner's kick. */
    Object userInfo(Call call) {
        JSONObject room = room(call);
        long me = call.userId();
        JSONObject target = store.user(call.number("targetUserId", 0));
        if (target == null) throw new Fail(Fail.TOAST, "用户不存在");
        long targetId = target.getLongValue("userId");
        JSONObject card = chatUser(target, me);
        card.put("sex", text(target, "sex"));
        card.put("showHomePage", true);
        card.put("canReport", targetId != me);
        card.put("showAddFriend", targetId != me && !friendsOf(me).contains(targetId));
        List<JSONObject> operations = new ArrayList<>();
        if (room.getLongValue("userId") == me && targetId != me) {
            JSONObject kick = new JSONObject(true);
            kick.put("itemKey", "kickUser");
            kick.put("itemName", "踢出房间");
            kick.put("itemValue", "踢出房间");
            operations.add(kick);
        }
        card.put("operateList", operations);
        return card;
    }

    /** A report on a chat room's member is kept with the squares' reports. */
    Object report(Call call) {
        JSONObject report = (JSONObject) call.body.clone();
        report.put("userId", call.userId());
        squares().reports.add(report);
        return null;
    }

    private JSONObject roomUser(long userId) {
        JSONObject user = store.user(userId);
        JSONObject item = new JSONObject(true);
        item.put("userId", userId);
        item.put("nickname", text(user, "nickname"));
        item.put("headPic", text(user, "headPic"));
        item.put("userLevel", user.getIntValue("userLevel"));
        for (String key : new String[]{"royalPic", "royalSmallPic"}) item.put(key, "");
        item.put("badgesPic", new ArrayList<>());
        return item;
    }

    @Api("user/chatroom/basic/listRoomUserV1")
    Object listRoomUser(Call call) {
        JSONObject room = room(call);
        List<Long> ids = new ArrayList<>(members(room, "members"));
        int offset = call.integer("offset", 0);
        JSONObject page = new JSONObject(true);
        page.put("list", ids.stream().skip(offset).limit(20).map(this::roomUser).collect(Collectors.toList()));
        page.put("hasMore", offset + 20 < ids.size());
        page.put("onlineUserNum", ids.size());
        page.put("royalUserList", new ArrayList<>());
        return page;
    }

    @Api("user/chatroom/basic/listRoomRoyalUser")
    Object listRoomRoyalUser(Call call) {
        JSONObject room = room(call);
        JSONObject page = new JSONObject(true);
        page.put("list", members(room, "members").stream().filter(id -> store.user(id).getIntValue("royalLevel") > 0)
                .map(this::roomUser).collect(Collectors.toList()));
        return page;
    }

    /**
     * The wish card ranks (WishRankInfo), a page from the offset: the senders of the room's cards this week or
     * month (UserNowWeek, UserNowMonth) with its owner and what the room got below; or the owners of all rooms
     * by the cards their rooms got this month or the last (GodNowMonth, GodLastMonth) with the room's owner's place.
     */
    Object wishRank(Call call) {
        JSONObject room = room(call);
        String type = call.str("rankType");
        boolean owners = type.startsWith("God");
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from = type.endsWith("Week") ? today.with(java.time.DayOfWeek.MONDAY)
                : type.endsWith("LastMonth") ? today.withDayOfMonth(1).minusMonths(1) : today.withDayOfMonth(1);
        java.time.LocalDate to = type.endsWith("LastMonth") ? today.withDayOfMonth(1) : today.plusDays(1);
        Map<Long, Long> counts = new LinkedHashMap<>();
        for (long[] card : wishCards) {
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(card[3]).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if (day.isBefore(from) || !day.isBefore(to) || (!owners && card[0] != room.getLongValue("roomId"))) continue;
            counts.merge(owners ? card[1] : card[2], 1L, Long::sum);
        }
        List<JSONObject> rank = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(each -> {
            JSONObject item = roomUser(each.getKey());
            item.put("orderNum", String.valueOf(rank.size() + 1));
            item.put("score", each.getValue());
            rank.add(item);
        });
        long ownerId = room.getLongValue("userId");
        JSONObject owner = roomUser(ownerId);
        owner.put("orderNum", owners ? "未上榜" : "房主");
        owner.put("score", owners ? 0 : counts.values().stream().mapToLong(Long::longValue).sum());
        for (JSONObject item : rank) if (owners && item.getLongValue("userId") == ownerId) owner.putAll(item);
        int offset = Math.min(call.integer("offset", 0), rank.size());
        JSONObject info = new JSONObject(true);
        info.put("rankList", rank.subList(offset, Math.min(offset + 20, rank.size())));
        info.put("godInfo", owner);
        info.put("hasMore", offset + 20 < rank.size());
        return info;
    }

    // ---------------------------------------------------------------- friends

    /** A member pulled black from a chat room's card: kept in the blacklist, no more friends, no more followed. */
    Object pullBlack(Call call) {
        long me = call.userId();
        long target = call.number("targetUserId", 0);
        if (store.user(target) == null || target == me) throw new Fail(Fail.TOAST, "不能拉黑该用户");
        other(LiveRoomServiceHandler.class).blacklist.computeIfAbsent(me, id -> new LinkedHashSet<>()).add(target);
        friendsOf(me).remove(target);
        friendsOf(target).remove(me);
        store.following(me).remove(target);
        return null;
    }

    Set<Long> friendsOf(long userId) {
        return friends.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** A user as the app's ChatUser, as this viewer's friend or not. */
    JSONObject chatUser(JSONObject user, long viewer) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"userId", "userLevel", "anchorLevel", "programId"}) item.put(key, user.getLongValue(key));
        for (String key : new String[]{"nickname", "headPic", "userType"}) item.put(key, text(user, key));
        item.put("mySign", text(user, "signature"));
        for (String key : new String[]{"nickcolor", "pinyin", "royalPic", "royalSmallPic"}) item.put(key, "");
        item.put("status", friendsOf(viewer).contains(user.getLongValue("userId")) ? "Normal" : "None");
        item.put("mineUserId", viewer);
        return item;
    }

    Object queryFriends(Call call) {
        long me = call.userId();
        return friendsOf(me).stream().map(id -> chatUser(store.user(id), me)).collect(Collectors.toList());
    }

    /** The users of a comma list of ids (the partners of the conversation list). */
    Object queryFriend(Call call) {
        long me = call.userId();
        List<JSONObject> result = new ArrayList<>();
        for (String id : call.str("targetUserId").split(",")) {
            JSONObject user = id.trim().matches("\\d+") ? store.user(Long.parseLong(id.trim())) : null;
            if (user != null) result.add(chatUser(user, me));
        }
        return result;
    }

    private PublishServiceHandler squares() {
        return other(PublishServiceHandler.class);
    }

    private List<JSONObject> requests(long to, long from) {
        return squares().noticesOf(to, "RequestFriendMsg").stream()
                .filter(n -> n.getLongValue("userId") == from).collect(Collectors.toList());
    }

    Object requestFriend(Call call) {
        JSONObject user = call.user();
        long me = user.getLongValue("userId");
        long target = call.number("targetUserId", 0);
        if (store.user(target) == null || target == me) throw new Fail(Fail.TOAST, "不能添加该用户");
        if (friendsOf(me).contains(target)) throw new Fail(Fail.TOAST, "你们已经是好友了");
        if (requests(target, me).isEmpty()) squares().notice(target, user, "RequestFriendMsg", "请求添加你为好友", "", 0);
        return null;
    }

    /** Accepts a friend request: both become friends and the request is taken off. */
    Object acceptFriend(Call call) {
        long me = call.userId();
        long from = call.number("targetUserId", 0);
        if (requests(me, from).isEmpty()) throw new Fail(Fail.TOAST, "好友请求已失效");
        squares().notices.removeAll(requests(me, from));
        friendsOf(me).add(from);
        friendsOf(from).add(me);
        return chatUser(store.user(from), me);
    }

    Object rejectFriend(Call call) {
        squares().notices.removeAll(requests(call.userId(), call.number("targetUserId", 0)));
        return null;
    }

    Object delFriend(Call call) {
        long me = call.userId();
        for (String id : call.str("targetUserId").split(",")) {
            if (!id.trim().matches("\\d+")) continue;
            friendsOf(me).remove(Long.parseLong(id.trim()));
            friendsOf(Long.parseLong(id.trim())).remove(me);
        }
        return null;
    }

    Object queryFriendCount(Call call) {
        JSONObject count = new JSONObject();
        count.put("friendRequestCount", squares().noticesOf(call.userId(), "RequestFriendMsg").size());
        return count;
    }

    /** What the private chat with a user allows: anyone may chat; an anchor not yet followed may be followed. */
    Object queryChatInfo(Call call) {
        long me = call.userId();
        JSONObject target = store.user(call.number("targetUserId", 0));
        if (target == null) throw new Fail(Fail.TOAST, "用户不存在");
        JSONObject info = new JSONObject(true);
        info.put("canPrivateChat", target.getLongValue("userId") != me);
        info.put("toast", target.getLongValue("userId") == me ? "不能和自己聊天" : "");
        info.put("wordCount", -1);
        boolean anchor = "Anchor".equals(target.getString("userType"));
        info.put("canFollow", anchor && !store.following(me).contains(target.getLongValue("userId")));
        info.put("living", squares().living(target.getLongValue("userId")));
        info.put("programId", target.getIntValue("programId"));
        // the first chat with an anchor: the guide to make friends (follow them, see them live, or talk)
        if (anchor && target.getLongValue("userId") != me && guided.add(me + ":" + target.getLongValue("userId"))) {
            String type = info.getBooleanValue("canFollow") ? "FollowHer" : info.getBooleanValue("living") ? "GoToSee" : "TalkHobby";
            JSONObject guide = new JSONObject(true);
            guide.put("textMsg", store.data.getJSONObject("makeFriendGuide").getString(type));
            guide.put("anchorId", target.getLongValue("userId"));
            guide.put("userId", me);
            guide.put("programId", target.getLongValue("programId"));
            guide.put("makeFriendAutoMsgType", type);
            toUser(me, "SpeakMakeFriendGuideMsg", guide);
        }
        return info;
    }

    // ---------------------------------------------------------------- the friends square's match

    private List<JSONObject> anchors() {
        return store.users.values().stream().filter(u -> "Anchor".equals(u.getString("userType"))).collect(Collectors.toList());
    }

    private JSONObject matchItem(JSONObject anchor, JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("anchorId", anchor.getIntValue("userId"));
        item.put("headPic", text(anchor, "headPic"));
        item.put("anchorHeadPic", text(anchor, "headPic"));
        item.put("userHeadPic", text(user, "headPic"));
        item.put("location", text(anchor, "city"));
        return item;
    }

    Object queryIfNewUser(Call call) {
        JSONObject result = new JSONObject();
        result.put("newUser", call.user().getBooleanValue("newUser"));
        for (String key : new String[]{"addMoney", "rongAppKey", "rongAppType"}) result.put(key, "");
        return result;
    }

    /** The match page: the anchors, how many are matching now, and what the next match costs. */
    Object queryMakeFriendInfo(Call call) {
        JSONObject user = call.user();
        int made = matches.getOrDefault(user.getLongValue("userId"), 0);
        JSONObject info = new JSONObject(true);
        info.put("anchorList", anchors().stream().map(a -> matchItem(a, user)).collect(Collectors.toList()));
        info.put("matchTimes", made);
        info.put("matchingNum", store.sessions.size());
        info.put("userHeadPic", text(user, "headPic"));
        info.put("matchTimesRulePic", "");
        info.put("matchBeans", String.valueOf(MATCH_BEANS));
        info.put("leftFreeTimes", String.valueOf(Math.max(0, FREE_MATCHES - made)));
        info.put("matchType", made < FREE_MATCHES ? "Free" : "Bean");
        return info;
    }

    /** Matches the caller with the next anchor in turn (a live one first); after the free matches each one costs beans. */
    Object queryMatchAnchor(Call call) {
        JSONObject user = call.user();
        long me = user.getLongValue("userId");
        int made = matches.getOrDefault(me, 0);
        if (made >= FREE_MATCHES) {
            if (user.getLongValue("coin") < MATCH_BEANS) throw new Fail(Fail.BALANCE_NOT_ENOUGH, "萌豆不足");
            user.put("coin", user.getLongValue("coin") - MATCH_BEANS);
        }
        List<JSONObject> anchors = anchors();
        anchors.sort((a, b) -> Boolean.compare(squares().living(b.getLongValue("userId")), squares().living(a.getLongValue("userId"))));
        if (anchors.isEmpty()) throw new Fail(Fail.TOAST, "暂时没有可匹配的主播");
        matches.put(me, made + 1);
        return matchItem(anchors.get(made % anchors.size()), user);
    }
}
