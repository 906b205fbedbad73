/*
 * A MessageContent carrying two strings along three paths: JSON bytes through encode and the
 * byte[] constructor, a Parcel through writeToParcel, CREATOR and the Parcel constructor, and
 * direct construction. The JSON path matches fields by key, while the Parcel path relies only on
 * order. Either field may end up null, since the byte[] constructor leaves both unset on null or
 * unparsable data.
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
 * 本地模拟的私聊消息（只插入本地会话，不发送）：type 区分用途（如 type_message_guide 交友引导），
 * context 为内容 JSON
 */
@MessageTag(value = "s:privateChatSimulateMessage", flag = 3)
public class CustomSimulateMessage extends MessageContent {
    private String type;
    private String context;

    public CustomSimulateMessage(String type, String context) {
        this.type = type;
        this.context = context;
    }

    public CustomSimulateMessage(Parcel in) {
        type = in.readString();
        context = in.readString();
    }

    public CustomSimulateMessage(byte[] data) {
        // With null data both fields stay null, and encode would then write just an empty JSON
        // object.
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // optString returns an empty string for a missing key, so {"type":"a"} gives a context
            // of "" rather than null.
            type = jsonObj.optString("type");
            context = jsonObj.optString("context");
        } catch (JSONException | UnsupportedEncodingException e) {
            // The throw comes before either field is assigned, so both stay null.
            e.printStackTrace();
        }
    }

    public String getType() {
        return type;
    }

    public String getContext() {
        return context;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips a null value, so a null context is left out here and decodes back as an
            // empty string.
            jsonObj.putOpt("type", type);
            jsonObj.putOpt("context", context);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; callers then get null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no special contents flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads type first and context second.
        dest.writeString(type);
        dest.writeString(context);
    }

    /**
     * Parcelable requires this static CREATOR; each message is rebuilt through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CustomSimulateMessage> CREATOR = new Parcelable.Creator<CustomSimulateMessage>() {
        @Override
        public CustomSimulateMessage createFromParcel(Parcel source) {
            return new CustomSimulateMessage(source);
        }

        @Override
        public CustomSimulateMessage[] newArray(int size) {
            return new CustomSimulateMessage[size];
        }
    };
}
