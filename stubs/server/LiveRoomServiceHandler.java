// Part of the backend stand-in (Backend): the paths of the app's LiveRoomService (common/net/requestservice/LiveRoomService.kt).
package server;

public class LiveRoomServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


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
