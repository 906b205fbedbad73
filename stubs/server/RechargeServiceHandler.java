// Part of the backend stand-in (Backend): the paths of the app's RechargeService (lmcore/business/requests/RechargeService.kt).
// Payment is not rebuilt: an order is made and kept unpaid, and the payment ways' own stand-ins answer unpaid,
// so no coins come without payment.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RechargeServiceHandler extends Handler {
    /** The payment ways the recharge pages offer (RechargeRespDto.payTypes). */
    static final String PAY_TYPES = "WXPayApp,AlipayApp";

    /** The orders made, in order; each stays unpaid. */
    public final List<JSONObject> orders = new ArrayList<>();

    /** A recharge tier of data.json products. */
    JSONObject product(int tplId) {
        for (JSONObject product : store.list("products")) if (product.getIntValue("tplId") == tplId) return product;
        throw new Fail(Fail.TOAST, "充值档位不存在");
    }

    @Api("user/pay/recharge/info")
    Object queryNewAppChannelRule(Call call) {
        JSONObject user = call.user();
        JSONArray tiers = new JSONArray();
        for (JSONObject product : store.list("products")) if (product.getString("kind") == null) tiers.add(product);
        int coupons = 0;
        for (JSONObject item : other(UserServiceHandler.class).bag(user.getLongValue("userId")))
            if ("Coupon".equals(item.getString("kind"))) coupons++;
        JSONObject info = new JSONObject(true);
        info.put("userId", user.getLongValue("userId"));
        info.put("nickname", user.getString("nickname"));
        info.put("payTypes", PAY_TYPES);
        info.put("beans", user.getLongValue("coin"));
        info.put("mecoins", user.getLongValue("moCoin"));
        info.put("tplList", tiers);
        info.put("couponNum", coupons);
        info.put("userChannel", user.getString("mobile") == null ? "1" : "2");
        return info;
    }

    /** Makes an unpaid order for a tier, for the caller or another user, and hands the payment way its order. */
    @Api("user/pay/recharge/order")
    Object queryNewCreateAppPay(Call call) {
        JSONObject user = call.user();
        JSONObject product = product(call.integer("tplId", 0));
        long target = call.number("targetUserId", user.getLongValue("userId"));
        if (store.user(target) == null) throw new Fail(Fail.TOAST, "充值的用户不存在");
        String payType = call.str("payType");
        if (!Arrays.asList("WXPayApp", "AlipayApp", "OppoPay").contains(payType)) throw new Fail(Fail.TOAST, "不支持的支付方式");
        String orderNo = "LM" + store.nextId();
        JSONObject order = new JSONObject(true);
        order.put("orderNo", orderNo);
        order.put("userId", user.getLongValue("userId"));
        order.put("targetUserId", target);
        order.put("tplId", product.getIntValue("tplId"));
        order.put("money", product.getString("money"));
        order.put("payType", payType);
        order.put("couponRecordId", call.body.getLong("couponRecordId"));
        order.put("status", "Unpaid");
        orders.add(order);
        JSONObject pay = new JSONObject(true);
        pay.put("payType", payType);
        pay.put("orderNo", orderNo);
        switch (payType) {
            case "AlipayApp":
                pay.put("alipayOrderInfo", "out_trade_no=" + orderNo + "&total_amount=" + product.getString("money") + "&subject=recharge");
                break;
            case "WXPayApp":
                JSONObject wx = new JSONObject(true);
                wx.put("prepayid", orderNo);
                wx.put("noncestr", orderNo);
                wx.put("package", "Sign=WXPay");
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("wxOrderInfo", wx);
                break;
            default:
                JSONObject oppo = new JSONObject(true);
                oppo.put("productName", "recharge");
                oppo.put("amount", product.getString("money"));
                pay.put("oppoOrderInfo", oppo);
                break;
        }
        return pay;
    }
}
