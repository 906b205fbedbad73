/*
 * Mutable holder for the fields of an action message, read and written only through plain getters
 * and setters with no validation. Most String fields start as "" so their getters return empty
 * text before any set, but awardStatus, estimateResult, textType, textMsg, textMsg1, textMsg2 and
 * url start null, as do textVO, videoInfo, anchorInfo and both lists. CustomMessage fills action,
 * content, marketType and title from a JSON object, each defaulting to "" when the key is absent.
 */
package com.veldalin.lingmeng.common.bean.beans.message;

import com.veldalin.lingmeng.common.bean.TplBean;

import java.util.ArrayList;

public class MessageActionBean {

    /**
     * These four fields are the ones CustomMessage copies from JSON.
     */
    private String action = "";
    private String content = "";
    private String marketType = "";
    private String title = "";
    private String msyType = "";
    private String pic = "";
    /**
     * No default instance, so callers reading getTextVO() must expect null.
     */
    private TplBean textVO;
    /**
     * 0 stands for "no message id set yet".
     */
    private int msgId = 0;
    private String awardName = "";
    private String awardCount = "";
    /**
     * Kept as a long and 0 until set; no unit conversion happens here.
     */
    private long expTTL = 0;//失效时间
    private String awardDay = "";
    /**
     * Stays null, not an empty list, until setRecomProgram is called.
     */
    private ArrayList<ProgramBean> recomProgram = null;
    private String userId = "";
    private String headPic = "";
    /**
     * Unlike the award strings above, this starts null.
     */
    private String awardStatus;
    private String actionUrl = "";
    /**
     * Primitive, so it reads 0 until set.
     */
    private int programId;
    private String actionAwardPic = "";
    private String actionAwardText = "";
    /**
     * Nested beans start null and are stored by reference when set.
     */
    private VideoBean videoInfo = null;
    private ProgramBean anchorInfo = null;
    private ArrayList<RatingBean> evalList = null;
    private String evalSource = "";
    private String estimateResult;
    /**
     * Boxed Boolean starting at false; setFinish(null) is accepted, after which unboxing
     * getFinish() into a boolean throws NullPointerException.
     */
    private Boolean isFinish = false;
    private String touchValue = "";
    /**
     * 0 doubles as the unset value here, while the red-packet strings below start as "".
     */
    private int redId = 0;
    private String redType = "";
    private String redPacketStatus = "";
    private String sendUserId = "";
    /**
     * The text fields from here through url start null.
     */
    private String textType;
    private String textMsg;
    private String textMsg1;
    private String textMsg2;
    private String url;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsyType() {
        return msyType;
    }

    public void setMsyType(String msyType) {
        this.msyType = msyType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public TplBean getTextVO() {
        return textVO;
    }

    /**
     * Stores the given bean reference itself, so later changes to it show through this getter.
     */
    public void setTextVO(TplBean textVO) {
        this.textVO = textVO;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(String awardCount) {
        this.awardCount = awardCount;
    }

    public long getExpTTL() {
        return expTTL;
    }

    /**
     * Any long is stored as given, including negative values.
     */
    public void setExpTTL(long expTTL) {
        this.expTTL = expTTL;
    }

    public String getAwardDay() {
        return awardDay;
    }

    public void setAwardDay(String awardDay) {
        this.awardDay = awardDay;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this bean.
     */
    public ArrayList<ProgramBean> getRecomProgram() {
        return recomProgram;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setRecomProgram(ArrayList<ProgramBean> recomProgram) {
        this.recomProgram = recomProgram;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getActionAwardPic() {
        return actionAwardPic;
    }

    public void setActionAwardPic(String actionAwardPic) {
        this.actionAwardPic = actionAwardPic;
    }

    public String getActionAwardText() {
        return actionAwardText;
    }

    public void setActionAwardText(String actionAwardText) {
        this.actionAwardText = actionAwardText;
    }

    public VideoBean getVideoInfo() {
        return videoInfo;
    }

    /**
     * Stored by reference; null clears the nested video data.
     */
    public void setVideoInfo(VideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ProgramBean getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(ProgramBean anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public ArrayList<RatingBean> getEvalList() {
        return evalList;
    }

    /**
     * Same reference sharing as the recommended-program list.
     */
    public void setEvalList(ArrayList<RatingBean> evalList) {
        this.evalList = evalList;
    }

    public String getEvalSource() {
        return evalSource;
    }

    public void setEvalSource(String evalSource) {
        this.evalSource = evalSource;
    }

    public String getEstimateResult() {
        return estimateResult;
    }

    public void setEstimateResult(String estimateResult) {
        this.estimateResult = estimateResult;
    }

    /**
     * Can return null if setFinish(null) was called earlier.
     */
    public Boolean getFinish() {
        return isFinish;
    }

    public void setFinish(Boolean finish) {
        isFinish = finish;
    }

    public String getTouchValue() {
        return touchValue;
    }

    public void setTouchValue(String touchValue) {
        this.touchValue = touchValue;
    }

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public String getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(String redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    /**
     * Every field keeps its declared default.
     */
    public MessageActionBean() {
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getTextMsg1() {
        return textMsg1;
    }

    public void setTextMsg1(String textMsg1) {
        this.textMsg1 = textMsg1;
    }

    public String getTextMsg2() {
        return textMsg2;
    }

    public void setTextMsg2(String textMsg2) {
        this.textMsg2 = textMsg2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
