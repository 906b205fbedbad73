/*
 * A Room entity bean: each private field has a getter and setter that read or write it as given.
 * userId is the primary key, so two stored sessions can never share a userId.
 */
package com.veldalin.lingmeng.common.bean.beans.tables;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * The logged-in user's session as the server returns it on login, kept as the one row of the
 * NewSession table (LingMengDatabase). needBindMobile comes with the login answer only and is not
 * stored.
 */
@Entity(primaryKeys = {"userId"})
public class NewSession {
    // Room makes @NonNull fields NOT NULL columns; each starts as an empty string, and the setters
    // do not reject null, so callers must not pass it.
    @NonNull
    private String headPic = "";
    @NonNull
    private String imToken = "";
    @NonNull
    private String nickname = "";
    @NonNull
    private String openId = "";
    @NonNull
    private String sessionId = "";
    // Primary key, an int that is 0 until setUserId is called.
    private int userId;
    @NonNull
    private String userType = "";
    // Its accessors are isLogin and setLogin, the usual Java pair for a boolean property called
    // login.
    private boolean isLogin;
    @NonNull
    private String hasPushPermis = "";
    private boolean newUser;
    private int userLevel;
    private int royalLevel;
    private boolean agreeUp;
    @Ignore
    private boolean needBindMobile;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getHasPushPermis() {
        return hasPushPermis;
    }

    public void setHasPushPermis(String hasPushPermis) {
        this.hasPushPermis = hasPushPermis;
    }

    // Boolean getters from here on use the get prefix, unlike isLogin above.
    public boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getRoyalLevel() {
        return royalLevel;
    }

    public void setRoyalLevel(int royalLevel) {
        this.royalLevel = royalLevel;
    }

    public boolean getAgreeUp() {
        return agreeUp;
    }

    public void setAgreeUp(boolean agreeUp) {
        this.agreeUp = agreeUp;
    }

    // Because Room ignores the field, a session read back from the table always returns false
    // here, whatever the login answer held.
    public boolean getNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }
}
