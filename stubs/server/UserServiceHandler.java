// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

public class UserServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)

    /** The lucky wheel is a game whose server is not rebuilt (see LiveRoomServiceHandler.closed). */
    @Api({"user/moecoin/bigwheel/queryPageInfo", "user/moecoin/bigwheel/normalPage", "user/moecoin/bigwheel/seniorPage",
            "user/moecoin/bigwheel/rotate", "user/moecoin/bigwheel/useDoubleCard", "user/moecoin/bigwheel/rotateHis",
            "user/moecoin/bigwheel/carChip", "user/moecoin/bigwheel/mergeCar"})
    Object luckyWheel(Call call) {
        throw LiveRoomServiceHandler.closed("幸运转盘");
    }

    @Api({"user/moecoin/task/onlineTreasure", "user/moecoin/task/saveOnlineTreasure"})
    Object onlineTreasure(Call call) {
        throw LiveRoomServiceHandler.closed("在线宝箱");
    }

    @Api({"user/acct/info/updateAnonymousHitEgg", "user/acct/info/updateLuckyHitEgg", "user/openBoxGameDeepSea"})
    Object eggAndDeepSea(Call call) {
        throw LiveRoomServiceHandler.closed("游戏");
    }


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
