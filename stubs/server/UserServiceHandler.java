// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

public class UserServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

    @Api("user/welfare/querySignAndWelfare")
    Object querySignAndWelfare(Call call) {
        return other(TaskServiceHandler.class).querySignAndWelfare(call);
    }

    @Api("user/sign/querySignInfo")
    Object querySignInfo(Call call) {
        return other(TaskServiceHandler.class).querySignInfo(call);
    }

    @Api("user/sign/querySignPopInfo")
    Object querySignPopInfo(Call call) {
        return other(TaskServiceHandler.class).querySignPopInfo(call);
    }

    @Api("user/sign/queryPrizeHis")
    Object queryPrizeHis(Call call) {
        return other(TaskServiceHandler.class).queryPrizeHis(call);
    }

    @Api("user/sign/changeNotifyMode")
    Object changeNotifyMode(Call call) {
        return other(TaskServiceHandler.class).changeNotifyMode(call);
    }

    @Api("user/welfare/querySignInV2")
    Object querySignIn(Call call) {
        return other(TaskServiceHandler.class).querySignIn(call);
    }

    @Api("user/welfare/saveSignInV2")
    Object saveSignIn(Call call) {
        return other(TaskServiceHandler.class).saveSignIn(call);
    }

    @Api("user/welfare/queryTaskTabInfo")
    Object queryTaskTabInfo(Call call) {
        return other(TaskServiceHandler.class).queryTaskTabInfo(call);
    }

    @Api({"user/welfare/queryRandomProgram", "user/welfare/queryRandomProgramV2"})
    Object queryRandomProgram(Call call) {
        return other(TaskServiceHandler.class).queryRandomProgram(call);
    }

    @Api("user/task/cashHomepagePop")
    Object queryCashHomepagePop(Call call) {
        return other(TaskServiceHandler.class).queryCashHomepagePop(call);
    }

    @Api("user/app/cashRedPop")
    Object saveCashRedPop(Call call) {
        return other(TaskServiceHandler.class).saveCashRedPop(call);
    }

    @Api("user/task/clockPop")
    Object clockCashPop(Call call) {
        return other(TaskServiceHandler.class).clockCashPop(call);
    }

    @Api("user/young/info")
    Object checkAdolescent(Call call) {
        return other(TaskServiceHandler.class).checkAdolescent(call);
    }

    @Api("user/acct/info/multiCheckMobile")
    Object checkAdolescentMobile(Call call) {
        return other(TaskServiceHandler.class).checkAdolescentMobile(call);
    }

    @Api("user/app/userOneOpenInstall")
    Object userOneOpenInstall(Call call) {
        return other(TaskServiceHandler.class).userOneOpenInstall(call);
    }

    @Api("user/social/shareInfo")
    Object queryShareInfo(Call call) {
        return other(TaskServiceHandler.class).queryShareInfo(call);
    }

    @Api("user/act/packs/callBackPack")
    Object getBackGift(Call call) {
        return other(TaskServiceHandler.class).getBackGift(call);
    }

    @Api("user/act/packs/callBackThreeWelfare")
    Object callBackThreeWelfare(Call call) {
        return other(TaskServiceHandler.class).callBackThreeWelfare(call);
    }

    @Api("user/act/packs/saveBackOneWelfare")
    Object saveBackOneWelfare(Call call) {
        return other(TaskServiceHandler.class).saveBackOneWelfare(call);
    }

    @Api("user/act/packs/receiveTaskAward")
    Object receiveReturnTaskAward(Call call) {
        return other(TaskServiceHandler.class).receiveReturnTaskAward(call);
    }

}
