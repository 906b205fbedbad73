// Stand-in for RongCloud IMLib MessageContent: the body of a message, encoded to bytes, with the sender info and mentions.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo info) {
        this.mentionedInfo = info;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) return null;
        JSONObject object = new JSONObject();
        try {
            object.put("id", userInfo.getUserId());
            if (!TextUtils.isEmpty(userInfo.getName())) object.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) object.put("portrait", userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            return null;
        }
        return object;
    }

    public UserInfo parseJsonToUserInfo(JSONObject object) {
        String id = object.optString("id");
        if (TextUtils.isEmpty(id)) return null;
        String portrait = object.optString("portrait");
        return new UserInfo(id, object.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) return null;
        JSONObject object = new JSONObject();
        try {
            object.put("type", mentionedInfo.getType().ordinal());
            if (mentionedInfo.getMentionedUserIdList() != null) {
                object.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            }
            object.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return object;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject object) {
        MentionedInfo.MentionedType[] types = MentionedInfo.MentionedType.values();
        int type = object.optInt("type");
        List<String> ids = new ArrayList<>();
        JSONArray array = object.optJSONArray("userIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) ids.add(array.optString(i));
        }
        return new MentionedInfo(type >= 0 && type < types.length ? types[type] : MentionedInfo.MentionedType.NONE,
                ids, object.optString("mentionedContent", null));
    }
}
