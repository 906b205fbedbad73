// Part of the backend stand-in (Backend): the paths of the app's UserService (common/net/requestservice/UserService.kt).
package server;

public class UserServiceHandler extends Handler {

    // ---- sign-in, the session and the user's own info (issue 16)


    // ---- home lists, search, follow, profile page, watch history, messages, rankings (issue 17, home)


    // ---- the live room: entry, online lists, chat, gifts and bag, card, report, managing, guard, fans club (issue 17, room)


    // ---- going live, games, draws, red packets, PK, connect-mic, promotions (issue 17, live)


    // ---- chat rooms, friends, posts, comments, interactions (issue 18)
    // (their state and answers are in ChatRoomServiceHandler, chat rooms and friends, and PublishServiceHandler, the squares)

    private ChatRoomServiceHandler chat() {
        return other(ChatRoomServiceHandler.class);
    }

    @Api("user/chatroom/info/check")
    Object chatCheck(Call call) {
        return chat().check(call);
    }

    @Api("user/chatroom/info/create")
    Object chatCreate(Call call) {
        return chat().create(call);
    }

    @Api("user/chatroom/info/list")
    Object chatList(Call call) {
        return chat().list(call);
    }

    @Api("user/chatroom/basic/checkEnter")
    Object chatCheckEnter(Call call) {
        return chat().checkEnter(call);
    }

    @Api("user/chatroom/basic/enter")
    Object chatEnter(Call call) {
        return chat().enter(call);
    }

    @Api("user/chatroom/basic/leave")
    Object chatLeave(Call call) {
        return chat().leave(call);
    }

    @Api("user/chatroom/basic/userAlive")
    Object chatAlive(Call call) {
        return chat().alive(call);
    }

    @Api("user/chatroom/basic/sendPubMessage")
    Object chatSendPubMessage(Call call) {
        return chat().sendPubMessage(call);
    }

    @Api("user/chatroom/info/updateName")
    Object chatUpdateName(Call call) {
        return chat().updateName(call);
    }

    @Api("user/chatroom/info/updatePassword")
    Object chatUpdatePassword(Call call) {
        return chat().updatePassword(call);
    }

    @Api("user/chatroom/info/updateOpenStatus")
    Object chatUpdateOpenStatus(Call call) {
        return chat().updateOpenStatus(call);
    }

    @Api("user/chatroom/basic/saveOperate")
    Object chatSaveOperate(Call call) {
        return chat().saveOperate(call);
    }

    @Api("user/chatroom/basic/saveReport")
    Object chatReport(Call call) {
        return chat().report(call);
    }

    @Api("user/friend/queryFriends")
    Object chatQueryFriends(Call call) {
        return chat().queryFriends(call);
    }

    @Api("user/friend/queryFriend")
    Object chatQueryFriend(Call call) {
        return chat().queryFriend(call);
    }

    @Api("user/friend/requestFriend")
    Object chatRequestFriend(Call call) {
        return chat().requestFriend(call);
    }

    @Api("user/friend/acceptFriend")
    Object chatAcceptFriend(Call call) {
        return chat().acceptFriend(call);
    }

    @Api("user/friend/rejectFriend")
    Object chatRejectFriend(Call call) {
        return chat().rejectFriend(call);
    }

    @Api("user/friend/delFriend")
    Object chatDelFriend(Call call) {
        return chat().delFriend(call);
    }

    @Api("user/friend/queryChatInfo")
    Object chatQueryChatInfo(Call call) {
        return chat().queryChatInfo(call);
    }

    @Api("user/friend/queryIfNewUser")
    Object chatQueryIfNewUser(Call call) {
        return chat().queryIfNewUser(call);
    }

    @Api("user/friend/queryMakeFriendInfo")
    Object chatQueryMakeFriendInfo(Call call) {
        return chat().queryMakeFriendInfo(call);
    }

    @Api("user/friend/queryMatchAnchor")
    Object chatQueryMatchAnchor(Call call) {
        return chat().queryMatchAnchor(call);
    }

    @Api("user/msgCenter/queryFriendCount")
    Object chatQueryFriendCount(Call call) {
        return chat().queryFriendCount(call);
    }

    private PublishServiceHandler squares() {
        return other(PublishServiceHandler.class);
    }

    @Api("user/social/dynamicQuery")
    Object squaresDynamicQuery(Call call) {
        return squares().dynamicQuery(call);
    }

    @Api("user/social/followDynamicQuery")
    Object squaresFollowDynamicQuery(Call call) {
        return squares().followDynamicQuery(call);
    }

    @Api("user/social/myPostList")
    Object squaresMyPostList(Call call) {
        return squares().myPostList(call);
    }

    @Api("user/social/userPostlList")
    Object squaresUserPostList(Call call) {
        return squares().userPostList(call);
    }

    @Api("user/social/postDetail")
    Object squaresPostDetail(Call call) {
        return squares().postDetail(call);
    }

    @Api("user/social/deletePost")
    Object squaresDeletePost(Call call) {
        return squares().deletePost(call);
    }

    @Api("user/social/deleteVideo")
    Object squaresDeleteVideo(Call call) {
        return squares().deleteVideo(call);
    }

    @Api("user/social/praise")
    Object squaresPraise(Call call) {
        return squares().praise(call);
    }

    @Api("user/social/comment/comment")
    Object squaresComment(Call call) {
        return squares().comment(call);
    }

    @Api("user/social/comment/commentList")
    Object squaresCommentList(Call call) {
        return squares().commentList(call);
    }

    @Api("user/social/comment/leafCommentList")
    Object squaresLeafCommentList(Call call) {
        return squares().leafCommentList(call);
    }

    @Api("user/social/comment/commentPraise")
    Object squaresCommentPraise(Call call) {
        return squares().commentPraise(call);
    }

    @Api("user/social/newVideoList")
    Object squaresNewVideoList(Call call) {
        return squares().newVideoList(call);
    }

    @Api("user/social/userVideolList")
    Object squaresUserVideoList(Call call) {
        return squares().userVideoList(call);
    }

    @Api("user/social/myVideoList")
    Object squaresMyVideoList(Call call) {
        return squares().myVideoList(call);
    }

    @Api("user/social/videoDetail")
    Object squaresVideoDetail(Call call) {
        return squares().videoDetail(call);
    }

    @Api("user/social/videoCount")
    Object squaresVideoCount(Call call) {
        return squares().videoCount(call);
    }

    @Api("user/social/reportTypeList")
    Object squaresReportTypeList(Call call) {
        return squares().reportTypeList(call);
    }

    @Api("user/social/report")
    Object squaresReport(Call call) {
        return squares().report(call);
    }

    @Api("user/social/shareInfo")
    Object squaresShareInfo(Call call) {
        return squares().shareInfo(call);
    }

    @Api("user/msgCenter/queryInteractMsg")
    Object squaresQueryInteractMsg(Call call) {
        return squares().queryInteractMsg(call);
    }

    @Api("user/msgCenter/queryInteractCount")
    Object squaresQueryInteractCount(Call call) {
        return squares().queryInteractCount(call);
    }

    @Api("user/msgCenter/updateAllReadTime")
    Object squaresUpdateAllReadTime(Call call) {
        return squares().updateAllReadTime(call);
    }

    @Api("user/msgCenter/queryMsgInfo")
    Object squaresQueryMsgInfo(Call call) {
        return squares().queryMsgInfo(call);
    }


    // ---- account, settings, wallet, recharge, store, cards (issue 19, account)


    // ---- welfare, tasks, sign-in days, youth mode, the app's services (issue 19, welfare)

}
