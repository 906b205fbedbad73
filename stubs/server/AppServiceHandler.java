// Part of the backend stand-in (Backend): the paths of the app's AppService (common/net/requestservice/AppService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppServiceHandler extends Handler {

    // ---- sign-in: the SMS code, the phone login and logout
    private final java.util.Random random = new java.util.Random();

    /** Sends a code to the number: the SMS gateway is not rebuilt, so it goes to the log. No captcha is needed. */
    @Api("user/acct/login/getSmsCode")
    Object getSmsCode(Call call) {
        String mobile = call.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(Fail.TOAST, "请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        store.smsCodes.put(mobile, code);
        System.out.println("server: sms " + mobile + " " + code);
        JSONObject data = new JSONObject();
        data.put("flag", false);
        return data;
    }

    /** Fails unless [code] is the last one sent to [mobile]. */
    void checkSms(String mobile, String code) {
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Fail(Fail.TOAST, "验证码错误，请重新输入");
    }

    /** Signs in with the code sent to the number: a number no user has makes a new user. */
    @Api("user/acct/login/mobileV1")
    Object loginByMobile(Call call) {
        String mobile = call.str("mobile");
        checkSms(mobile, call.str("code"));
        JSONObject user = store.userByMobile(mobile);
        boolean created = user == null;
        if (created) user = store.newUser(mobile);
        JSONObject session = session(user, created);
        if (created) firstLoginGuidance(user.getLongValue("userId"));
        return session;
    }

    /** A new number's first sign-in: the backend introduces a live anchor of the data file (firstLoginGuidance) to it. */
    private void firstLoginGuidance(long userId) {
        JSONObject guidance = store.data.getJSONObject("firstLoginGuidance");
        JSONObject anchor = store.user(guidance.getLongValue("anchorId"));
        JSONObject room = other(LiveRoomServiceHandler.class).room(anchor.getIntValue("programId"));
        if (!room.getBooleanValue("living")) return;
        JSONObject data = new JSONObject(true);
        data.put("programId", room.getIntValue("programId"));
        data.put("anchorId", String.valueOf(anchor.getLongValue("userId")));
        data.put("nickname", anchor.getString("nickname"));
        data.put("headPic", anchor.getString("headPic"));
        data.put("prePic", room.getString("coverPic"));
        data.put("city", anchor.getString("city"));
        for (String key : new String[]{"content", "age", "constellation"}) data.put(key, guidance.getString(key));
        toUser(userId, "FirstLoginGuidance", data);
    }

    /** A new session for the user, as the app saves it (NewSession); its IM token names the user. */
    JSONObject session(JSONObject user, boolean newUser) {
        JSONObject session = new JSONObject(true);
        session.put("sessionId", store.login(user));
        session.put("userId", user.getLongValue("userId"));
        session.put("nickname", user.getString("nickname"));
        session.put("headPic", user.getString("headPic"));
        session.put("userType", user.getString("userType"));
        // An anchor may go live (the main screen's publish button).
        session.put("hasPushPermis", "Anchor".equals(user.getString("userType")) ? "True" : "False");
        session.put("imToken", "U" + user.getLongValue("userId"));
        session.put("isLogin", true);
        session.put("newUser", newUser);
        session.put("userLevel", user.getIntValue("userLevel"));
        session.put("royalLevel", user.getIntValue("royalLevel"));
        // Signing in takes ticking the agreement on the login page.
        session.put("agreeUp", true);
        return session;
    }

    @Api("user/acct/login/logout")
    Object logout(Call call) {
        call.user();
        store.logout(call.sessionId());
        return null;
    }

    // ---- what is new for this install

    /**
     * What is new for this install: the home categories of the data file (homeCategory); login is
     * not forced; whether the start ads changed since the version the app holds; the plain style is on;
     * the app's latest version.
     */
    @Api("user/app/findNews")
    Object findNews(Call call) {
        JSONObject answer = new JSONObject(true);
        homeCategory(call, answer);
        answer.put("forceLogin", "False");
        answer.put("refreshStartAds", startAdsVersion().equals(call.str("startAdsVersion")) ? "False" : "True");
        answer.put("sessionIsExpired", call.sessionId().isEmpty() || call.userOrNull() != null ? "False" : "True");
        answer.put("showBlack", false);
        answer.put("version", other(TaskServiceHandler.class).latestVersion());
        return ProgramServiceHandler.complete(answer, "rongAppKey", "rongAppType");
    }

    /** Puts the data file's home categories into a findNews answer, while the app holds another version of them. */
    void homeCategory(Call call, JSONObject answer) {
        JSONArray categories = new JSONArray();
        for (JSONObject category : store.list("categories")) {
            JSONObject tab = new JSONObject(true);
            tab.put("typeCode", category.getString("typeCode"));
            tab.put("typeName", category.getString("typeName"));
            categories.add(tab);
        }
        String version = "c" + Integer.toHexString(categories.toJSONString().hashCode());
        if (!version.equals(call.str("homeCategoryVersion"))) {
            JSONObject home = new JSONObject(true);
            home.put("homeCategories", categories);
            home.put("latestHomeCategoryVersion", version);
            answer.put("homeCategory", home);
        }
    }

    /** The version of the data file's start ads, which changes with them. */
    private String startAdsVersion() {
        return "a" + Integer.toHexString(store.data.getJSONArray("startAds").toJSONString().hashCode());
    }

    /** The start ads (RoomBanner): the data file's startAds, their pictures on this machine; the welcome screen shows one at the next start. */
    @Api("user/app/findStartAds")
    Object findStartAds(Call call) {
        JSONArray ads = new JSONArray();
        for (JSONObject ad : store.list("startAds")) {
            JSONObject shown = (JSONObject) ad.clone();
            shown.put("resUrl", backend.url() + ad.getString("resUrl"));
            ads.add(shown);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("startAds", ads);
        answer.put("latestStartAdsVersion", startAdsVersion());
        return answer;
    }

    /** The rooms kept out of the anti-blocking cover (the data file's shieldWhiteAddress), asked at each start. */
    @Api("user/app/shieldWhiteAddress")
    Object shieldWhiteAddress(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("addressList", store.data.getJSONArray("shieldWhiteAddress"));
        return answer;
    }

    // ---- the app's services: statistics, install attribution and shares

    @Api("user/app/countLog")
    Object countLog(Call call) {
        return other(StatisticsServiceHandler.class).countLog(call);
    }

    @Api("user/ascribe/save")
    Object saveAscribe(Call call) {
        return other(StatisticsServiceHandler.class).saveAscribe(call);
    }

    @Api("user/social/share")
    Object shareToDynamic(Call call) {
        return other(TaskServiceHandler.class).shareToDynamic(call);
    }

    @Api("live/share/save")
    Object shareToWorld(Call call) {
        return other(TaskServiceHandler.class).shareToWorld(call);
    }

}
