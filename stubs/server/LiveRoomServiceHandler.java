// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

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


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

    @Api("live/room/interact/shareInfo")
    Object roomShareInfo(Call call) {
        return other(TaskServiceHandler.class).roomShareInfo(call);
    }

}
