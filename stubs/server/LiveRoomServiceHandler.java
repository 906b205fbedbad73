// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

    @Api("live/room/interact/shareInfo")
    Object roomShareInfo(Call call) {
        return other(TaskServiceHandler.class).roomShareInfo(call);
    }

}
