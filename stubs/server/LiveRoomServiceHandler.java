// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)

    /** Follows the anchor of the room (the stored follows, which the follow tab and the fans counts read). */
    @Api("live/room/anchor/follow")
    Object follow(Call call) {
        store.following(call.userId()).add(anchorOf(call));
        return null;
    }

    /** Takes the follow of the room's anchor back. */
    @Api("live/room/anchor/unFollow")
    Object unFollow(Call call) {
        store.following(call.userId()).remove(anchorOf(call));
        return null;
    }

    private long anchorOf(Call call) {
        JSONObject room = other(ProgramServiceHandler.class).room(call.number("programId", -1));
        if (room == null) throw new Fail(Fail.TOAST, "直播间不存在");
        return room.getLongValue("anchorId");
    }



    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)

    /** When each room's current show began (room id to millis); a room is live while it is here. */
    private final Map<Long, Long> showStarts = new HashMap<>();

    /** The caller's own room (the data file's room whose anchor the caller is); others have none. */
    private JSONObject ownRoom(Call call, String refusal) {
        long userId = call.userId();
        for (Object each : store.data.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) each;
            if (room.getLongValue("anchorId") == userId) return room;
        }
        throw new Fail(Fail.TOAST, refusal);
    }

    /** The anchor agreement to sign before going live: none is pending (an empty summary shows nothing). */
    @Api("live/anchor/show/checkProtocol")
    Object anchorAgreement(Call call) {
        call.user();
        return new JSONObject();
    }

    /** The publish menu's go live: the caller's room and its stream (no video engine: nothing is pushed to it). */
    @Api("live/anchor/show/streamV1")
    Object stream(Call call) {
        JSONObject room = ownRoom(call, "您还不是主播");
        JSONObject answer = new JSONObject(true);
        answer.put("programId", room.getLongValue("programId"));
        answer.put("streamId", "stream_" + room.getLongValue("programId"));
        answer.put("prePic", room.getString("coverPic"));
        answer.put("sdkProvider", "Zego");
        return answer;
    }

    /** Starts the show: the room is live (in the home lists too) and the anchor gets the room as entered. */
    @Api("live/anchor/show/startAppLiving")
    Object startLiving(Call call) {
        JSONObject room = ownRoom(call, "不是您的直播间");
        if (room.getLongValue("programId") != call.number("programId", 0)) throw new Fail(Fail.TOAST, "不是您的直播间");
        room.put("living", true);
        showStarts.putIfAbsent(room.getLongValue("programId"), System.currentTimeMillis());
        JSONObject user = call.user();
        JSONObject me = new JSONObject(true);
        for (String key : new String[]{"userId", "nickname", "headPic", "userLevel"}) me.put(key, user.get(key));
        JSONObject anchor = new JSONObject(true);
        anchor.put("anchorId", user.get("userId"));
        anchor.put("anchorLevel", user.get("anchorLevel"));
        anchor.put("nickname", user.get("nickname"));
        anchor.put("headPic", user.get("headPic"));
        anchor.put("programName", room.get("programName"));
        anchor.put("living", "True");
        JSONObject answer = new JSONObject(true);
        answer.put("user", me);
        answer.put("anchor", anchor);
        return answer;
    }

    /** Ends the show: the room is no longer live; the answer counts the show's minutes. */
    @Api("live/anchor/show/stopAppLiving")
    Object stopLiving(Call call) {
        JSONObject room = ownRoom(call, "不是您的直播间");
        room.put("living", false);
        Long started = showStarts.remove(room.getLongValue("programId"));
        JSONObject answer = new JSONObject(true);
        answer.put("liveMinutes", started == null ? 0 : (System.currentTimeMillis() - started) / 60000);
        return answer;
    }

    /**
     * A game's server, the video engine (PK and connect-mic mix two streams) and billing are not rebuilt:
     * their panels open and show an empty state, and what would play, draw, pay or connect answers that
     * it is not open (a message the app shows), so nothing is won or paid that did not happen.
     */
    static Fail closed(String what) {
        return new Fail(Fail.TOAST, what + "暂未开放");
    }

    /** The room's more menu (the data file's roomMenu): its tools, and the games, draws and PK that open from it. */
    @Api("live/room/interact/menuInfoV2")
    Object menu(Call call) {
        return store.data.getJSONObject("roomMenu");
    }

    /** The anchor's PK panel: no PK running, none left to start, no records. */
    @Api("live/room/pk/my")
    Object myPk(Call call) {
        return new JSONObject();
    }

    @Api("live/room/pk/pkLeftTime")
    Object pkLeftTime(Call call) {
        JSONObject none = new JSONObject();
        none.put("leftTime", 0);
        JSONObject answer = new JSONObject(true);
        answer.put("twoLeftTime", none);
        answer.put("threeLeftTime", none);
        return answer;
    }

    @Api({"live/room/pk/latelyHis", "live/room/mic/queryRecent", "live/room/consume/gameList", "live/giftRedPacket/giftList",
            "user/act/packs/packsInfo"})
    Object noItems(Call call) {
        return new JSONArray();
    }

    /** Anchors to invite to a PK: the other live rooms' anchors, paged by offset. */
    @Api("live/room/pk/recomList")
    Object pkAnchors(Call call) {
        long me = call.userId();
        JSONArray anchors = new JSONArray();
        for (Object each : store.data.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) each;
            if (!room.getBooleanValue("living") || room.getLongValue("anchorId") == me) continue;
            JSONObject user = store.user(room.getLongValue("anchorId"));
            JSONObject anchor = new JSONObject(true);
            anchor.put("programId", room.get("programId"));
            anchor.put("anchorId", room.get("anchorId"));
            anchor.put("programName", room.get("programName"));
            for (String key : new String[]{"nickname", "headPic", "anchorLevel"}) anchor.put(key, user.get(key));
            anchors.add(anchor);
        }
        int from = Math.min(call.integer("offset", 0), anchors.size());
        int to = Math.min(from + 20, anchors.size());
        JSONObject answer = new JSONObject(true);
        answer.put("list", new JSONArray(anchors.subList(from, to)));
        answer.put("hasMore", to < anchors.size());
        return answer;
    }

    @Api({"live/room/pk/create", "live/room/pk/accept", "live/pk/guess/queryGuessInfo", "live/pk/guess/saveGuess", "live/pk/stage/info",
            "live/pk/stage/open", "live/pk/stage/match"})
    Object pk(Call call) {
        throw closed("PK");
    }

    @Api({"live/room/pk/reject", "live/room/pk/cancel", "live/room/pk/finishPk"})
    Object noPk(Call call) {
        throw new Fail(Fail.TOAST, "没有进行中的PK");
    }

    /** The anchor's connect-mic panel: no mic running. */
    @Api({"live/room/mic/queryMicInfo", "live/room/mic/settings"})
    Object micInfo(Call call) {
        return new JSONObject();
    }

    @Api({"live/room/mic/create", "live/room/mic/accept"})
    Object mic(Call call) {
        throw closed("连麦");
    }

    @Api({"live/room/mic/reject", "live/room/mic/finish"})
    Object noMic(Call call) {
        throw new Fail(Fail.TOAST, "没有进行中的连麦");
    }

    @Api({"live/game/factorycar/info", "live/game/factorycar/card", "live/game/factorycar/exchange", "live/game/factorycar/auto",
            "live/game/factorycar/levelUp"})
    Object carFactory(Call call) {
        throw closed("豪车工厂");
    }

    @Api({"live/game/planet/home", "live/game/planet/attackMode", "live/game/planet/casualMode", "live/game/planet/hitPlanet",
            "live/game/planet/useWeapon", "live/game/planet/attackModeAward", "live/game/planet/awardAssistant",
            "live/game/planet/casualAward", "live/game/planet/startCasual", "live/game/planet/closeCasual"})
    Object planet(Call call) {
        throw closed("星球");
    }

    @Api({"live/room/level/info", "live/room/level/anchorInfo", "live/room/level/levelRank", "live/room/level/bestRecord",
            "live/room/level/useCarnet", "live/room/level/sendGift"})
    Object passLevel(Call call) {
        throw closed("闯关");
    }

    @Api({"live/room/interact/hideTreasureInfo", "live/room/interact/climbHideTreasureInfoV2", "live/room/interact/saveHideTreasureDrawV2",
            "live/room/interact/receiveAllAward", "live/room/interact/queryAwardRecords"})
    Object buriedTreasure(Call call) {
        throw closed("挖宝");
    }

    @Api({"user/robTreasure/pop", "user/robTreasure/myRecords"})
    Object snatchTreasure(Call call) {
        throw closed("夺宝");
    }

    @Api("live/room/interact/robTreasureBox")
    Object treasureBox(Call call) {
        throw closed("宝箱");
    }

    @Api({"live/room/draw/showDrawInfo", "live/room/draw/executorDraw", "live/room/draw/queryDrawRecord", "live/room/draw/queryWelfareSociety"})
    Object lotto(Call call) {
        throw closed("福利抽奖");
    }

    @Api({"live/room/card/queryConfig", "live/room/card/turnCard", "live/room/card/turnHis", "live/room/card/notAward",
            "live/room/card/commentAward", "live/room/card/queryMoreProgram"})
    Object flipCards(Call call) {
        throw closed("翻牌");
    }

    @Api({"live/wish/wishingPoolInfo", "live/wish/flushInfo", "live/wish/koiList", "live/wish/myAwardList", "live/wish/luckyRank"})
    Object wishPool(Call call) {
        throw closed("许愿池");
    }

    /** The red packet panel shows the sender's balance; sending one is not open. */
    @Api("live/giftRedPacket/panel")
    Object redPacketPanel(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("beans", call.user().getLongValue("coin"));
        answer.put("titles", new JSONArray());
        return answer;
    }

    @Api({"live/giftRedPacket/grant", "live/giftRedPacket/info", "live/giftRedPacket/open", "live/redpacket/info", "live/redpacket/rob",
            "live/redpacket/robV1"})
    Object redPacket(Call call) {
        throw closed("红包");
    }

    @Api({"live/room/app/queryLuckyBag", "live/room/app/getLuckyBag", "user/act/packs/ReceivePacks",
            "user/pay/recharge/rechargeGiftBagInfo", "live/room/info/rechargeRoyal"})
    Object promotion(Call call) {
        throw closed("活动");
    }

    /** The first recharge's confirm is a payment: billing is not rebuilt, so it is not paid (501 closes the offer). */
    @Api("live/room/app/grow/v19/confirm")
    Object oneYuanConfirm(Call call) {
        throw new Fail(Fail.TOAST, "支付暂未开放");
    }

    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)

    /** The caller's recharge coupons (bought in the store); with a recharge tier, those usable on it are marked. */
    @Api("user/pay/recharge/couponInfo")
    Object queryCouponInfo(Call call) {
        JSONObject tier = call.body.containsKey("tplId") ? other(RechargeServiceHandler.class).product(call.integer("tplId", 0)) : null;
        JSONArray coupons = new JSONArray();
        for (JSONObject item : other(UserServiceHandler.class).bag(call.userId())) {
            if (!"Coupon".equals(item.getString("kind"))) continue;
            item.put("seen", true);
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponRecordId", item.getLongValue("bagId"));
            coupon.put("couponName", item.getString("name"));
            coupon.put("couponType", item.getString("couponType"));
            coupon.put("typeValue", item.getIntValue("typeValue"));
            coupon.put("useValue", item.getIntValue("useValue"));
            coupon.put("expDate", item.getString("expDate"));
            coupon.put("useClients", "All");
            coupon.put("canUse", tier == null || tier.getIntValue("moneyValue") >= item.getIntValue("useValue"));
            coupons.add(coupon);
        }
        return coupons;
    }

    /** The caller's discount cards (bought in the store), a page from the offset. */
    @Api("live/room/consume/queryDiscount")
    Object queryDiscount(Call call) {
        JSONArray cards = new JSONArray();
        UserServiceHandler users = other(UserServiceHandler.class);
        for (JSONObject item : users.bag(call.userId())) {
            if (!"Discount".equals(item.getString("kind"))) continue;
            item.put("seen", true);
            JSONObject gift = users.goods(item.getLongValue("prodId"));
            JSONObject card = new JSONObject(true);
            card.put("prodId", item.getLongValue("prodId"));
            card.put("prodName", gift.getString("name"));
            card.put("prodPic", gift.getString("pic"));
            card.put("prodGoodType", gift.getString("kind"));
            card.put("discount", item.getIntValue("discount"));
            card.put("count", item.getIntValue("count"));
            card.put("expTime", item.getString("expDate"));
            cards.add(card);
        }
        int offset = Math.min(call.integer("offset", 0), cards.size());
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(cards.subList(offset, cards.size())));
        page.put("hasMore", false);
        return page;
    }


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
