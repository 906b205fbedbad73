// Part of the backend stand-in (Backend): the paths of the app's MessageService (lmcore/business/requests/MessageService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageServiceHandler extends Handler {

    // ---- messages centre and activity centre

    /** The notices the store holds (the data file's "messages", then those handed on by notice), each with its noticeSn. */
    private final List<JSONObject> notices = new ArrayList<>();
    /** The activities of the data file ("banners") as activity messages, with their noticeSn. */
    private final List<JSONObject> activities = new ArrayList<>();
    /** The last notice each user read, by display kind ("SystemMsg" for the notices, "ManageActMsg" for the activities). */
    private final Map<Long, Map<String, Long>> read = new HashMap<>();
    private static final int PAGE = 20;

    @Override
    protected void loaded() {
        for (JSONObject message : store.list("messages")) {
            JSONObject notice = new JSONObject(true);
            notice.putAll(message);
            notice.put("noticeSn", store.nextId());
            notices.add(notice);
        }
        for (JSONObject act : store.list("banners")) {
            JSONObject notice = new JSONObject(true);
            notice.put("title", act.getString("title"));
            notice.put("body", act.getString("detail"));
            notice.put("pic", act.getString("pic"));
            notice.put("touchType", act.getString("touchType"));
            notice.put("touchValue", act.getString("touchValue"));
            notice.put("displayType", "ManageActMsg");
            notice.put("createTime", act.getLongValue("startDate"));
            notice.put("noticeSn", store.nextId());
            activities.add(notice);
        }
    }

    /** Holds a notice for this user (a MessageBean: title, body, displayType, touchType, touchValue...). */
    public void notice(long userId, JSONObject message) {
        JSONObject notice = new JSONObject(true);
        notice.putAll(message);
        notice.put("userId", userId);
        notice.put("createTime", System.currentTimeMillis());
        notice.put("noticeSn", store.nextId());
        notices.add(notice);
    }

    /** The notices of this user, newest first. */
    private List<JSONObject> noticesOf(long userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject notice : notices)
            if (notice.get("userId") == null || notice.getLongValue("userId") == userId) mine.add(0, notice);
        return mine;
    }

    /** How many of this user's notices came after the last one read. */
    public int unread(long userId) {
        long last = read.getOrDefault(userId, new HashMap<>()).getOrDefault("SystemMsg", 0L);
        int count = 0;
        for (JSONObject notice : noticesOf(userId)) if (notice.getLongValue("noticeSn") > last) count++;
        return count;
    }

    private static JSONObject page(List<JSONObject> all, Call call) {
        int from = Math.min(Math.max(call.integer("offset", 0), 0), all.size());
        JSONArray list = new JSONArray();
        for (JSONObject notice : all.subList(from, Math.min(from + PAGE, all.size()))) {
            JSONObject bean = new JSONObject(true);
            bean.putAll(notice);
            bean.remove("userId");
            list.add(ProgramServiceHandler.complete(bean, "createTimeStr", "detailText", "title", "body", "miniUserName"));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        answer.put("hasMore", from + PAGE < all.size());
        return answer;
    }

    /** How many of the caller's notices are unread (the Mine tab's count). */
    @Api("user/msgCenter/queryNewMsg")
    Object queryNewMsg(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("newCount", unread(call.user().getLongValue("userId")));
        return answer;
    }

    /** The system notices the store holds for the caller. */
    @Api("user/msgCenter/queryMsgList")
    Object queryMsgList(Call call) {
        return page(noticesOf(call.userId()), call);
    }

    /** The activities and announcements, newest first. */
    @Api("user/msgCenter/queryActManagerMsgList")
    Object queryActManagerMsgList(Call call) {
        call.user();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject act : activities) all.add(0, act);
        return page(all, call);
    }

    /** Marks the caller's messages of this kind read up to this one. */
    @Api("user/msgCenter/updateReadTime")
    Object updateReadTime(Call call) {
        long sn = call.number("noticeSn", 0);
        read.computeIfAbsent(call.userId(), id -> new HashMap<>()).merge(call.str("displayType"), sn, Math::max);
        return null;
    }

    /** The activity centre: the data file's activities, each in force between its dates. */
    @Api("user/msgCenter/queryActMsg")
    Object queryActMsg(Call call) {
        JSONArray acts = new JSONArray();
        for (JSONObject act : store.list("banners")) {
            JSONObject bean = new JSONObject(true);
            bean.put("actPic", act.getString("pic"));
            bean.put("content", act.getString("title"));
            bean.put("detail", act.getString("detail"));
            bean.put("startDate", act.getLongValue("startDate"));
            bean.put("planTime", act.getLongValue("startDate"));
            bean.put("endDate", act.getLongValue("endDate"));
            bean.put("touchType", act.getString("touchType"));
            bean.put("touchValue", act.getString("touchValue"));
            bean.put("effect", !ProgramServiceHandler.ended(act));
            acts.add(bean);
        }
        return acts;
    }
}
