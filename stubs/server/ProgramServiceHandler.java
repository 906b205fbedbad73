// Part of the backend stand-in (Backend): the paths of the app's ProgramService (common/net/requestservice/ProgramService.kt).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class ProgramServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)

    /** Users who took the new-user coins. */
    private final Set<Long> newGiftCoinTaken = new HashSet<>();

    /** The new-user coins (the data file's newGiftCoin), once for each new user. */
    @Api("annualActivity/leadDownload/grantNewGiftCoin")
    JSONObject grantNewGiftCoin(Call call) {
        JSONObject user = call.user();
        if (!user.getBooleanValue("newUser")) throw new Fail(Fail.TOAST, "仅限新用户领取");
        if (!newGiftCoinTaken.add(user.getLongValue("userId"))) throw new Fail(Fail.TOAST, "已经领取过了");
        long coins = store.data.getLongValue("newGiftCoin");
        user.put("coin", user.getLongValue("coin") + coins);
        JSONObject award = new JSONObject(true);
        award.put("awardCoin", coins);
        return award;
    }

    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
