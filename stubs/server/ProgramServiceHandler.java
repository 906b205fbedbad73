// Part of the backend stand-in (Backend): the paths of the app's ProgramService (common/net/requestservice/ProgramService.kt).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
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

    /** The rooms the caller entered, latest first: a page (follow tab) when an offset is asked, else the list. */
    @Api("live/program/info/listWatchedRecord")
    Object watchedRecord(Call call) {
        List<Integer> ids = new ArrayList<>(other(LiveRoomServiceHandler.class).watched.getOrDefault(call.userId(), Collections.emptySet()));
        Collections.reverse(ids);
        List<JSONObject> items = new ArrayList<>();
        for (int id : ids) {
            JSONObject room = other(LiveRoomServiceHandler.class).room(id);
            JSONObject anchor = store.user(room.getLongValue("anchorId"));
            JSONObject item = new JSONObject(true);
            item.put("programId", id);
            item.put("programName", room.getString("programName"));
            item.put("coverPic", room.getString("coverPic"));
            item.put("anchorPic", anchor.getString("headPic"));
            item.put("anchorLevel", anchor.getIntValue("anchorLevel"));
            item.put("nickname", anchor.getString("nickname"));
            boolean living = room.getBooleanValue("living");
            item.put("isLiving", call.body.containsKey("offset") ? (Object) living : living ? "True" : "False");
            items.add(item);
        }
        if (!call.body.containsKey("offset")) return items;
        int from = Math.min(call.integer("offset", 0), items.size());
        JSONObject page = new JSONObject(true);
        page.put("list", items.subList(from, Math.min(from + 20, items.size())));
        page.put("hasMore", from + 20 < items.size());
        return page;
    }

    @Api("live/program/info/removeWatchedRecord")
    Object clearWatched(Call call) {
        other(LiveRoomServiceHandler.class).watched.remove(call.userId());
        return null;
    }


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
