// Part of the backend stand-in (Backend): the paths of the app's AppService (common/net/requestservice/AppService.kt).
package server;

public class AppServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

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
