/*
 * Private-chat message content for the io.rong IM library, carried as a UTF-8 JSON object with a
 * context text plus optional user and mentionedInfo objects. The byte[] constructor decodes
 * received payloads and encode() builds outgoing ones with the same keys, while the Parcel path
 * carries only context.
 */
package com.veldalin.lingmeng.common.bean.beans.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的私聊消息
 */
@MessageTag(value = "s:privateChatCustomMessage", flag = 3)
public class CustomMessage extends MessageContent {
    private String extra;
    private String msyType;
    private String context;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMsyType() {
        return msyType;
    }

    public void setMsyType(String msyType) {
        this.msyType = msyType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public static CustomMessage obtain() {
        return new CustomMessage();
    }


    /**
     * Reads only context, matching writeToParcel; extra and msyType are not restored from a
     * parcel.
     */
    public CustomMessage(Parcel in) {
        context = in.readString();
    }

    private CustomMessage() {
    }

    public CustomMessage(byte[] data) {
        // Null or undecodable data leaves context null; past this point any valid JSON payload
        // yields a non-null context.
        if (null == data) {
            return;
        }
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (jsonStr == null || jsonStr.isEmpty()) {
            return;
        }

        // Set before parsing so a JSON error still leaves context as "" rather than null.
        context = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // context may be a JSON object or a plain string
            try {
                // getJSONObject throws when context is a string or absent, and the fallback
                // optString then gives the string, or "" when the key is missing. Example:
                // {"context":{"a":1}} gives "{\"a\":1}", while {"context":"hi"} gives "hi".
                JSONObject object = jsonObj.getJSONObject("context");
                context = object.toString();
            } catch (Exception e) {
                context = jsonObj.optString("context");
            }

            // Sender and mention data go through MessageContent's own parsers, so these keys must
            // match what getJSONUserInfo and getJsonMentionInfo produce in encode.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys become "" through optString, not null.
     */
    private MessageActionBean getCustomActionBean(JSONObject jsonObj) {
        MessageActionBean bean = new MessageActionBean();
        bean.setAction(jsonObj.optString("action"));
        bean.setContent(jsonObj.optString("content"));
        bean.setMarketType(jsonObj.optString("marketType"));
        bean.setTitle(jsonObj.optString("title"));
        return bean;
    }

    @Override
    public byte[] encode() {
        // Writes context as a string, so a context that arrived as an object is sent back as an
        // escaped JSON string; extra and msyType are not written.
        JSONObject jsonObj = new JSONObject();
        try {
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
            if (context != null) {
                jsonObj.putOpt("context", context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when UTF-8 encoding is reported as unsupported.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: exactly one string, context.
        dest.writeString(context);
    }

    public static final Parcelable.Creator<CustomMessage> CREATOR = new Parcelable.Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel source) {
            return new CustomMessage(source);
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
}
