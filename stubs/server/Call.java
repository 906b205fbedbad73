// Part of the backend stand-in (Backend): one request, its JSON body and its caller (the plain x-inf header).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public final class Call {
    public final String path;
    /** The JSON body (empty for a multipart upload or no body). */
    public final JSONObject body;
    /** The raw body, for a multipart upload. */
    public final byte[] raw;
    public final boolean multipart;
    /** The device info header: platform, version, deviceId, sessionId, userId, channel, package. */
    public final JSONObject inf;
    private final Store store;

    Call(Store store, String path, String inf, byte[] raw, boolean multipart) {
        this.store = store;
        this.path = path;
        this.raw = raw;
        this.multipart = multipart;
        JSONObject parsed = null;
        if (!multipart && raw.length > 0) {
            Object json = JSON.parse(new String(raw, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) parsed = (JSONObject) json;
        }
        this.body = parsed == null ? new JSONObject() : parsed;
        JSONObject header = null;
        if (inf != null && inf.startsWith("{")) header = JSON.parseObject(inf);
        this.inf = header == null ? new JSONObject() : header;
    }

    /** The session the caller sends: the header's, else the form's. */
    public String sessionId() {
        String id = inf.getString("sessionId");
        if (id == null || id.isEmpty()) id = body.getString("sessionId");
        return id == null ? "" : id;
    }

    /** The signed-in caller, or null for a guest. */
    public JSONObject userOrNull() {
        return store.sessionUser(sessionId());
    }

    /** The signed-in caller; a guest or an ended session answers 500 (session past), which the app handles. */
    public JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) throw new Fail(Fail.SESSION_PAST, "请先登录");
        return user;
    }

    public long userId() {
        return user().getLongValue("userId");
    }

    public String str(String key) {
        String value = body.getString(key);
        return value == null ? "" : value;
    }

    public int integer(String key, int otherwise) {
        Integer value = body.getInteger(key);
        return value == null ? otherwise : value;
    }

    public long number(String key, long otherwise) {
        Long value = body.getLong(key);
        return value == null ? otherwise : value;
    }
}
