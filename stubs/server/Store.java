// Part of the backend stand-in (Backend): the state it keeps in memory, fresh from data.json on each start.
// Users (those of the data file and those who signed up, each a JSONObject under the app's field names:
// userId, mobile, nickname, headPic, sex ("Male"/"Female"), mySign, userType, userLevel, exp, royalLevel,
// coin (the balance), moCoin, programId for an anchor), sessions, follows and the SMS codes sent; each
// handler keeps its own area's state in its fields.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    /** The data file as read: what a backend holds beforehand. */
    public final JSONObject data;
    public final Map<Long, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    /** Who each user follows (user id to the followed users' ids, in the order followed). */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** The last code sent to each number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private long nextUserId;
    private long nextId = 1;

    Store() {
        data = read();
        for (Object each : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) each;
            users.put(user.getLongValue("userId"), user);
        }
        nextUserId = users.keySet().stream().mapToLong(Long::longValue).max().orElse(100000) + 1;
    }

    private static JSONObject read() {
        File file = new File("stubs/server/data.json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("the server stand-in's data file " + file.getAbsolutePath() + " can't be read", e);
        }
    }

    /** A list of the data file, each item a copy to keep state in. */
    public List<JSONObject> list(String key) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        if (array != null) for (Object each : array) items.add((JSONObject) each);
        return items;
    }

    /** A fresh number for a stored thing (an order, a post, a message). */
    public synchronized long nextId() {
        return nextId++;
    }

    /** The ids this user follows (a live set: add and remove change it). */
    public Set<Long> following(long userId) {
        return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    public JSONObject user(long userId) {
        return users.get(userId);
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) if (mobile.equals(user.getString("mobile"))) return user;
        return null;
    }

    /** A new user for this number, with what a new account starts with. */
    public JSONObject newUser(String mobile) {
        long id = nextUserId++;
        JSONObject user = new JSONObject(true);
        user.put("userId", id);
        user.put("mobile", mobile);
        user.put("nickname", "用户" + id);
        user.put("headPic", "");
        user.put("userType", "Viewer");
        user.put("userLevel", 1);
        user.put("newUser", true);
        user.put("coin", 0L);
        users.put(id, user);
        return user;
    }

    /** Starts a session for this user and answers its id. */
    public String login(JSONObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user.getLongValue("userId"));
        return sessionId;
    }

    public void logout(String sessionId) {
        sessions.remove(sessionId);
    }

    public JSONObject sessionUser(String sessionId) {
        Long id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : users.get(id);
    }
}
