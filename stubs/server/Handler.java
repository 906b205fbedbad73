// Part of the backend stand-in (Backend): the base of the handler classes, one per Retrofit service.
// A handler answers its paths with methods marked @Api taking the Call; what it returns is the data.
package server;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

public abstract class Handler {
    protected Backend backend;
    protected Store store;

    final void attach(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    /** Runs once all handlers exist and the data file is read. */
    protected void loaded() {
    }

    /**
     * Sends an event ({"msgType": .., "data": ..}) to one user alone through the IM stand-in, as the
     * backend's IM server would: heard when the app is connected as that user.
     */
    protected static void toUser(long userId, String msgType, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("msgType", msgType);
        envelope.put("data", data);
        RongIMClient.sendToUser("U" + userId, "U0", TextMessage.obtain(envelope.toJSONString()));
    }

    protected <T extends Handler> T other(Class<T> type) {
        return backend.handler(type);
    }
}
