// Stand-in for RongCloud IMLib RongIMClient: no IM server; messages are kept in a store on this machine, one copy per user
// (a private message sent is also kept as received by its target), sent ones are marked sent and handed to the receive
// listener, and each user's conversations, unread counts and history are computed from that store. receive() is the IM
// server's side: what the app's backend sends through the IM arrives there.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        NOT_IN_CHATROOM(23406, "not in the chat room");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID}

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the id of the user connected. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener sReceiveListener;
    private static ConnectionStatusListener sStatusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> store = new ArrayList<>();
    /** The user whose copy each stored message is. */
    private final Map<Message, String> owners = new IdentityHashMap<>();
    /** Conversations in the lists, by owner and key; a conversation removed from the list comes back with its next message. */
    private final Map<String, Conversation.ConversationType> listed = new LinkedHashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    /** What the backend sent to one user alone (kept in no conversation), by user, until that user is connected. */
    private final Map<String, List<Message>> waiting = new HashMap<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    /** There is no token server: the token names the user this client connects as. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            INSTANCE.post(() -> {
                if (callback != null) callback.onTokenIncorrect();
            });
            return INSTANCE;
        }
        // As the SDK's, the connection is made once the main loop runs: until then the client is connecting.
        INSTANCE.currentUserId = token;
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        INSTANCE.post(() -> {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) callback.onSuccess(token);
            INSTANCE.hearWaiting();
        });
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        chatRooms.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        currentUserId = null;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) return;
        status = newStatus;
        post(() -> {
            if (sStatusListener != null) sStatusListener.onChanged(newStatus);
        });
    }

    /** Connected, or connecting: what is asked meanwhile goes through once connected. */
    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                || status == ConnectionStatusListener.ConnectionStatus.CONNECTING;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private String key(Conversation.ConversationType type, String targetId) {
        return key(currentUserId, type, targetId);
    }

    private static String key(String owner, Conversation.ConversationType type, String targetId) {
        return owner + "/" + type + ":" + targetId;
    }

    private boolean mine(Message m) {
        return TextUtils.equals(owners.get(m), currentUserId);
    }

    /** Keeps the message as the owner's copy and lists its conversation for the owner. */
    private void keep(Message message, String owner) {
        message.setMessageId(nextMessageId++);
        store.add(message);
        owners.put(message, owner);
        listed.put(key(owner, message.getConversationType(), message.getTargetId()), message.getConversationType());
    }

    /**
     * The IM server's side: a message that another user or the app's backend sends. A private one is
     * kept as received by its target (targetId), in the conversation with its sender; a chat room one
     * reaches only a user who is in that room. The user connected hears it through the receive listener.
     */
    public static void receive(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        INSTANCE.deliver(type, targetId, senderUserId, content, System.currentTimeMillis());
    }

    /** The IM server's side: forgets every stored message and conversation, as a fresh server. */
    public static void clearStore() {
        synchronized (INSTANCE.store) {
            INSTANCE.store.clear();
            INSTANCE.owners.clear();
            INSTANCE.listed.clear();
            INSTANCE.waiting.clear();
        }
    }

    /**
     * The IM server's side: a message that the app's backend sends to one user alone (an event such as a
     * task done or a card opened; kept in no conversation). That user hears it through the receive
     * listener now if connected, else once connected.
     */
    public static void sendToUser(String userId, String senderUserId, MessageContent content) {
        Message message = received(senderUserId, Conversation.ConversationType.SYSTEM, senderUserId, content);
        message.setSentTime(System.currentTimeMillis());
        synchronized (INSTANCE.store) {
            INSTANCE.waiting.computeIfAbsent(userId, id -> new ArrayList<>()).add(message);
        }
        INSTANCE.post(INSTANCE::hearWaiting);
    }

    /** A message as its receiver gets it: from senderUserId, in the conversation targetId, unread. */
    private static Message received(String targetId, Conversation.ConversationType type, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        return message;
    }

    private void hearWaiting() {
        List<Message> heard;
        synchronized (store) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED || sReceiveListener == null) return;
            heard = waiting.remove(currentUserId);
        }
        if (heard != null) for (Message message : heard) {
            message.setReceivedTime(System.currentTimeMillis());
            sReceiveListener.onReceived(message, 0);
        }
    }

    private void deliver(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime) {
        boolean room = type == Conversation.ConversationType.CHATROOM;
        if (room && !chatRooms.contains(targetId)) return;
        final Message message = received(room ? targetId : senderUserId, type, senderUserId, content);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        final boolean heard;
        synchronized (store) {
            keep(message, room ? currentUserId : targetId);
            heard = connected() && (room || TextUtils.equals(targetId, currentUserId));
        }
        if (heard) post(() -> {
            if (sReceiveListener != null) sReceiveListener.onReceived(message, 0);
        });
    }

    // ---------------------------------------------------------------- chat rooms

    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        final boolean ok = connected() && !TextUtils.isEmpty(chatRoomId);
        if (ok) chatRooms.add(chatRoomId);
        post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess();
            else callback.onError(connected() ? ErrorCode.PARAMETER_ERROR : ErrorCode.IPC_DISCONNECT);
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        final boolean wasIn = chatRooms.remove(chatRoomId);
        post(() -> {
            if (callback == null) return;
            if (wasIn) callback.onSuccess();
            else callback.onError(ErrorCode.NOT_IN_CHATROOM);
        });
    }

    // ---------------------------------------------------------------- sending and inserting

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Stores the message as this user's, reports it attached, then marks it sent and hands it to the
     * send callback and the receive listener. Without a connection (or outside the chat room it names)
     * it is stored as failed.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            post(() -> {
                if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            });
            return;
        }
        final boolean room = message.getConversationType() == Conversation.ConversationType.CHATROOM;
        final ErrorCode error = !connected() ? ErrorCode.IPC_DISCONNECT
                : room && !chatRooms.contains(message.getTargetId()) ? ErrorCode.NOT_IN_CHATROOM : null;
        long now = System.currentTimeMillis();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(now);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        synchronized (store) {
            if (message.getMessageId() <= 0 || !store.contains(message)) keep(message, currentUserId);
            else listed.put(key(message.getConversationType(), message.getTargetId()), message.getConversationType());
        }
        post(() -> {
            if (callback != null) callback.onAttached(message);
            if (error != null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) callback.onError(message, error);
                return;
            }
            message.setSentStatus(Message.SentStatus.SENT);
            if (!room && !TextUtils.equals(message.getTargetId(), currentUserId)) {
                deliver(message.getConversationType(), message.getTargetId(), currentUserId, message.getContent(), message.getSentTime());
            }
            if (callback != null) callback.onSuccess(message);
            if (sReceiveListener != null) sReceiveListener.onReceived(message, 0);
        });
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedTime(System.currentTimeMillis());
        insert(message, sentTime, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        message.setSentStatus(sentStatus);
        insert(message, sentTime, callback);
    }

    /**
     * The IM server's side, for the backend stand-in (stubs/server): a message the backend sends from
     * senderUserId into a chat room this client is in, stored and handed to the receive listener as received.
     */
    public void receive(String chatRoomId, String senderUserId, MessageContent content) {
        if (!connected() || !chatRooms.contains(chatRoomId)) return;
        Message message = received(chatRoomId, Conversation.ConversationType.CHATROOM, senderUserId, content);
        message.setReceivedTime(System.currentTimeMillis());
        insert(message, 0, null);
        post(() -> {
            if (sReceiveListener != null) sReceiveListener.onReceived(message, 0);
        });
    }

    private void insert(final Message message, long sentTime, final ResultCallback<Message> callback) {
        if (message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            post(() -> {
                if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            });
            return;
        }
        message.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        synchronized (store) {
            keep(message, currentUserId);
        }
        post(() -> {
            if (callback != null) callback.onSuccess(message);
        });
    }

    // ---------------------------------------------------------------- history and read state

    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        synchronized (store) {
            for (Message m : store) {
                if (mine(m) && m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)) result.add(m);
            }
        }
        return result;
    }

    /** Up to count messages older than oldestMessageId (-1 or 0: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        List<Message> all = messagesOf(type, targetId);
        final List<Message> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            Message m = all.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) page.add(m);
        }
        post(() -> callback.onSuccess(page));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, final ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (store) {
            for (Message m : store) {
                if (m.getMessageId() == messageId && mine(m)) {
                    m.setReceivedStatus(receivedStatus);
                    found = true;
                }
            }
        }
        final boolean result = found;
        post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        for (Message m : messagesOf(type, targetId)) m.getReceivedStatus().setRead();
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        final int count = unread(Collections.singletonList(type), targetId);
        post(() -> callback.onSuccess(count));
    }

    public void getUnreadCount(final ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        final int count = unread(Arrays.asList(types), null);
        post(() -> callback.onSuccess(count));
    }

    private int unread(List<Conversation.ConversationType> types, String targetId) {
        int count = 0;
        synchronized (store) {
            for (Message m : store) {
                if (!mine(m) || types != null && !types.contains(m.getConversationType())) continue;
                if (targetId != null && !TextUtils.equals(targetId, m.getTargetId())) continue;
                if (m.getConversationType() == Conversation.ConversationType.CHATROOM) continue;
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- conversations

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(type);
        conversation.setTargetId(targetId);
        List<Message> messages = messagesOf(type, targetId);
        if (!messages.isEmpty()) {
            Message latest = messages.get(messages.size() - 1);
            conversation.setLatestMessage(latest.getContent());
            conversation.setLatestMessageId(latest.getMessageId());
            conversation.setObjectName(latest.getObjectName());
            conversation.setSenderUserId(latest.getSenderUserId());
            conversation.setSentTime(latest.getSentTime());
            conversation.setReceivedTime(latest.getReceivedTime());
        }
        conversation.setUnreadMessageCount(unread(Collections.singletonList(type), targetId));
        return conversation;
    }

    /** The listed private, group and system conversations (chat rooms are not listed). */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> result = new ArrayList<>();
        Map<String, Conversation.ConversationType> copy;
        synchronized (store) {
            copy = new LinkedHashMap<>(listed);
        }
        String prefix = currentUserId + "/";
        for (Map.Entry<String, Conversation.ConversationType> e : copy.entrySet()) {
            if (e.getValue() == Conversation.ConversationType.CHATROOM || !e.getKey().startsWith(prefix)) continue;
            String targetId = e.getKey().substring(prefix.length() + e.getValue().toString().length() + 1);
            result.add(conversationOf(e.getValue(), targetId));
        }
        post(() -> callback.onSuccess(result));
    }

    /** The conversation, or null when it is not in the list. */
    public void getConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Conversation> callback) {
        boolean isListed;
        synchronized (store) {
            isListed = listed.containsKey(key(type, targetId));
        }
        final Conversation conversation = isListed ? conversationOf(type, targetId) : null;
        post(() -> callback.onSuccess(conversation));
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed;
        synchronized (store) {
            removed = listed.remove(key(type, targetId)) != null;
        }
        post(() -> {
            if (callback != null) callback.onSuccess(removed);
        });
    }

    /** Deletes the conversation's messages; the conversation stays listed. */
    public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        deleteAll(type, targetId);
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        deleteAll(type, targetId);
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }

    /** Deletes the messages with these ids. */
    public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
        synchronized (store) {
            for (int id : messageIds) store.removeIf(m -> m.getMessageId() == id && mine(m));
        }
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }

    private void deleteAll(Conversation.ConversationType type, String targetId) {
        synchronized (store) {
            Iterator<Message> it = store.iterator();
            while (it.hasNext()) {
                Message m = it.next();
                if (mine(m) && m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)) it.remove();
            }
        }
    }

    /** Removes every conversation of the given types, with its messages. */
    public void clearConversations(final ResultCallback callback, Conversation.ConversationType... types) {
        final List<Conversation.ConversationType> kinds = Arrays.asList(types);
        synchronized (store) {
            String prefix = currentUserId + "/";
            listed.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && kinds.contains(e.getValue()));
            store.removeIf(m -> mine(m) && kinds.contains(m.getConversationType()));
        }
        post(() -> {
            if (callback != null) callback.onSuccess(true);
        });
    }
}
