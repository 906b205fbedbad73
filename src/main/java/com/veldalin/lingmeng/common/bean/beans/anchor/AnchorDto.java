/*
 * Holds one host's card data for display: viewer count (starting at 0), nickname, avatar URL, live
 * status and stream URL, all as public fields.
 */
package com.veldalin.lingmeng.common.bean.beans.anchor;

/**
 * 名片
 */
public class AnchorDto {
    /**
     * 观看人数
     */
    public int onlineViewers = 0;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String imageUrl;
    /**
     * 直播状态
     */
    public String status;
    /**
     * 直播地址
     */
    public String liveUrl;

    /**
     * 设置显示观看人数
     */
    public AnchorDto setOnlineViewers(int onlineViewers) {
        // Returns this so calls chain, e.g. new AnchorDto().setOnlineViewers(12).setNickname(n);
        // the other setters follow the same pattern.
        this.onlineViewers = onlineViewers;
        return this;
    }

    public AnchorDto setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public AnchorDto setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public AnchorDto setStatus(String status) {
        this.status = status;
        return this;
    }
}
