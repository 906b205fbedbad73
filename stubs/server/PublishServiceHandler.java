// Part of the backend stand-in (Backend): the paths of the app's PublishService (common/net/requestservice/PublishService.kt),
// and the squares' state that the UserService paths (user/social/..., the interactions of user/msgCenter/...)
// answer from: posts and videos (the data file's "posts", then what users publish on top), comments, likes, reports and the
// interaction notices (comments, likes and friend requests to a user).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PublishServiceHandler extends Handler {
    private static final int PAGE = 10;

    /** Posts and videos, newest first; a deleted one is taken off. */
    final List<JSONObject> posts = new ArrayList<>();
    /** The comments of each post or video (by its id), oldest first; a reply carries replyId. */
    private final Map<Long, List<JSONObject>> comments = new HashMap<>();
    /** Who liked what: "<objectId>:<userId>" for a post or video, "c<commentId>:<userId>" for a comment. */
    private final Set<String> likes = new HashSet<>();
    /** Comments, likes and friend requests to a user, newest first (toUserId, noticeSysType and the app's fields). */
    final List<JSONObject> notices = new ArrayList<>();
    /** When each user last cleared a kind of notice ("<userId>:<noticeSysType>"). */
    private final Map<String, Long> clearedAt = new HashMap<>();
    /** The reports users made. */
    public final List<JSONObject> reports = new ArrayList<>();
    private long nextPostId;
    private long nextCommentId = 1;

    @Override
    protected void loaded() {
        long now = System.currentTimeMillis();
        for (JSONObject each : store.list("posts")) {
            JSONObject post = (JSONObject) each.clone();
            post.put("time", now - each.getLongValue("minutesAgo") * 60_000L);
            posts.add(post);
            nextPostId = Math.max(nextPostId, post.getLongValue("postId"));
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        nextPostId++;
    }

    // ---------------------------------------------------------------- publishing

    @Api("user/social/checkContent")
    Object checkContent(Call call) {
        call.user();
        if (call.str("content").trim().isEmpty()) throw new Fail(Fail.TOAST, "内容不能为空");
        return null;
    }

    @Api("user/social/pubPost")
    Object pubPost(Call call) {
        JSONObject post = publish(call, "Post");
        if (post.getString("content").trim().isEmpty() && post.getString("pic").isEmpty()) {
            throw new Fail(Fail.TOAST, "动态内容不能为空");
        }
        return add(post);
    }

    @Api("user/social/pubVideo")
    Object pubVideo(Call call) {
        JSONObject post = publish(call, "Video");
        if (call.str("url").isEmpty()) throw new Fail(Fail.TOAST, "请选择视频");
        post.put("url", call.str("url"));
        return add(post);
    }

    private JSONObject publish(Call call, String type) {
        JSONObject post = new JSONObject(true);
        post.put("postId", nextPostId++);
        post.put("userId", call.userId());
        post.put("type", type);
        post.put("content", call.str("content"));
        post.put("pic", call.str("pic"));
        post.put("picSize", call.str("picSize"));
        post.put("time", System.currentTimeMillis());
        return post;
    }

    private Object add(JSONObject post) {
        posts.add(0, post);
        return null;
    }

    // ---------------------------------------------------------------- what the app is shown

    /** A text of a stored thing, "" for none (the app's Kotlin beans refuse a null text). */
    static String text(JSONObject from, String key) {
        String value = from == null ? null : from.getString(key);
        return value == null ? "" : value;
    }

    JSONObject post(long id, String type) {
        for (JSONObject post : posts) {
            if (post.getLongValue("postId") == id && (type == null || type.equals(post.getString("type")))) return post;
        }
        throw new Fail(Fail.TOAST, "Video".equals(type) ? "视频已删除" : "动态已删除");
    }

    private List<String> pics(JSONObject post) {
        Object pic = post.get("pic");
        if (pic instanceof JSONArray) return ((JSONArray) pic).toJavaList(String.class);
        List<String> list = new ArrayList<>();
        for (String each : String.valueOf(pic == null ? "" : pic).split(",")) if (!each.isEmpty()) list.add(each);
        return list;
    }

    private int commentCount(long objectId) {
        return comments.getOrDefault(objectId, new ArrayList<>()).size();
    }

    private int likeCount(String key) {
        int n = 0;
        for (String like : likes) if (like.startsWith(key + ":")) n++;
        return n;
    }

    boolean living(long userId) {
        for (JSONObject room : store.list("rooms")) {
            if (room.getLongValue("anchorId") == userId) return room.getBooleanValue("living");
        }
        return false;
    }

    /** A post as the app's DynamicInfo, seen by this viewer (0 for a guest). */
    JSONObject dynamicInfo(JSONObject post, long viewer) {
        long id = post.getLongValue("postId");
        JSONObject author = store.user(post.getLongValue("userId"));
        JSONObject info = new JSONObject(true);
        info.put("postId", id);
        info.put("type", post.getString("type"));
        info.put("content", text(post, "content"));
        info.put("pic", pics(post));
        info.put("picSize", text(post, "picSize"));
        info.put("createTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(post.getLongValue("time"))));
        info.put("status", "P");
        info.put("userId", author.getLongValue("userId"));
        info.put("programId", author.getIntValue("programId"));
        info.put("nickname", text(author, "nickname"));
        info.put("headPic", text(author, "headPic"));
        info.put("anchorLevel", author.getIntValue("anchorLevel"));
        info.put("living", living(author.getLongValue("userId")));
        info.put("followStatus", store.following(viewer).contains(author.getLongValue("userId")));
        info.put("shareNum", post.getLongValue("shareNum"));
        info.put("commentNum", commentCount(id));
        info.put("praiseNum", likeCount(String.valueOf(id)));
        info.put("praiseStatus", likes.contains(id + ":" + viewer));
        return info;
    }

    /** A video post as the app's SingleDynamicVideo. */
    JSONObject video(JSONObject post, long viewer) {
        JSONObject info = dynamicInfo(post, viewer);
        JSONObject video = new JSONObject(true);
        video.put("videoId", info.get("postId"));
        video.put("pId", info.get("postId"));
        for (String key : new String[]{"userId", "programId", "nickname", "headPic", "content", "living", "followStatus",
                "praiseNum", "praiseStatus", "commentNum", "shareNum", "status", "picSize"}) {
            video.put(key, info.get(key));
        }
        List<String> pics = pics(post);
        video.put("pic", pics.isEmpty() ? "" : pics.get(0));
        video.put("url", text(post, "url"));
        // no "type": the app's table keeps the video under its own list type (SQUARE), which the player reads by
        for (String key : new String[]{"remark", "videoCoverPath", "tagPic"}) video.put(key, "");
        video.put("scale", post.getDoubleValue("scale"));
        video.put("createTime", post.getLongValue("time"));
        return video;
    }

    private long viewer(Call call) {
        JSONObject user = call.userOrNull();
        return user == null ? 0 : user.getLongValue("userId");
    }

    private List<JSONObject> ofType(String type, Long userId) {
        return posts.stream().filter(p -> type.equals(p.getString("type"))
                && (userId == null || p.getLongValue("userId") == userId)).collect(Collectors.toList());
    }

    /** A page from offset as a RootListLiveData: list, hasMore and the cursor for the next page. */
    private JSONObject page(List<JSONObject> all, int offset, Call call, boolean videos) {
        JSONObject page = new JSONObject(true);
        List<JSONObject> list = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + PAGE; i++) {
            list.add(videos ? video(all.get(i), viewer(call)) : dynamicInfo(all.get(i), viewer(call)));
        }
        page.put("list", list);
        page.put("hasMore", offset + PAGE < all.size());
        page.put("extDataJson", String.valueOf(offset + list.size()));
        return page;
    }

    private static int offsetOf(String cursor) {
        return cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
    }

    /** The offset just after the item with this id (for a lastId cursor); 0 for none. */
    private static int after(List<JSONObject> all, Long lastId) {
        if (lastId == null) return 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).getLongValue("postId") == lastId) return i + 1;
        return all.size();
    }

    // ---------------------------------------------------------------- posts (the UserService paths, routed from UserServiceHandler)

    Object dynamicQuery(Call call) {
        return page(ofType("Post", null), offsetOf(call.body.getString("extDataJson")), call, false);
    }

    Object followDynamicQuery(Call call) {
        Set<Long> following = store.following(call.userId());
        List<JSONObject> followed = ofType("Post", null).stream()
                .filter(p -> following.contains(p.getLongValue("userId"))).collect(Collectors.toList());
        return page(followed, offsetOf(call.body.getString("extDataJson")), call, false);
    }

    Object myPostList(Call call) {
        List<JSONObject> mine = ofType("Post", call.userId());
        return page(mine, after(mine, call.body.getLong("lastId")), call, false);
    }

    Object userPostList(Call call) {
        return page(ofType("Post", call.number("targetUserId", 0)), call.integer("offset", 0), call, false);
    }

    Object postDetail(Call call) {
        return dynamicInfo(post(call.number("postId", 0), "Post"), viewer(call));
    }

    Object deletePost(Call call) {
        return delete(call, call.number("postId", 0), "Post");
    }

    Object deleteVideo(Call call) {
        return delete(call, call.number("videoId", 0), "Video");
    }

    private Object delete(Call call, long id, String type) {
        JSONObject post = post(id, type);
        if (post.getLongValue("userId") != call.userId()) throw new Fail(Fail.TOAST, "只能删除自己发布的内容");
        posts.remove(post);
        comments.remove(id);
        notices.removeIf(n -> n.getLongValue("objectId") == id && type.equals(n.getString("socialType")));
        return null;
    }

    /** Likes (operateType 0) or takes the like back (1); a new like tells the author. */
    Object praise(Call call) {
        long id = call.number("objectId", 0);
        String type = call.str("objectType");
        JSONObject post = post(id, type);
        JSONObject user = call.user();
        String like = id + ":" + user.getLongValue("userId");
        if (call.integer("operateType", 0) == 0) {
            if (likes.add(like)) notice(post.getLongValue("userId"), user, "PraiseMsg",
                    "Video".equals(type) ? "赞了你的视频" : "赞了你的动态", type, id);
        } else {
            likes.remove(like);
        }
        return null;
    }

    // ---------------------------------------------------------------- comments

    private JSONObject comment(JSONObject c, long viewer) {
        JSONObject author = store.user(c.getLongValue("userId"));
        JSONObject post = post(c.getLongValue("objectId"), null);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"commentId", "replyId", "objectId", "comment", "createTime", "toNickname"}) {
            out.put(key, c.get(key));
        }
        out.put("commentNum", replies(c.getLongValue("commentId")).size());
        out.put("nickname", text(author, "nickname"));
        out.put("headPic", text(author, "headPic"));
        out.put("praiseNum", likeCount("c" + c.getLongValue("commentId")));
        out.put("praised", likes.contains("c" + c.getLongValue("commentId") + ":" + viewer));
        out.put("isAuthor", post.getLongValue("userId") == c.getLongValue("userId"));
        out.put("myComment", viewer == c.getLongValue("userId"));
        return out;
    }

    /** The replies under a first-level comment, oldest first. */
    private List<JSONObject> replies(long commentId) {
        List<JSONObject> result = new ArrayList<>();
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject c : list) if (c.getLongValue("rootId") == commentId) result.add(c);
        }
        return result;
    }

    /** A comment on a post or video, or a reply (replyId) to one of its comments; the post's author is told. */
    Object comment(Call call) {
        JSONObject user = call.user();
        String text = call.str("comment").trim();
        if (text.isEmpty()) throw new Fail(Fail.TOAST, "评论内容不能为空");
        long objectId = call.number("objectId", 0);
        String type = call.str("objectType");
        JSONObject post = post(objectId, type);
        List<JSONObject> list = comments.computeIfAbsent(objectId, id -> new ArrayList<>());
        JSONObject c = new JSONObject(true);
        c.put("commentId", nextCommentId++);
        c.put("objectId", objectId);
        c.put("userId", user.getLongValue("userId"));
        c.put("comment", text);
        c.put("createTime", System.currentTimeMillis());
        Long replyId = call.body.getLong("replyId");
        if (replyId != null && replyId > 0) {
            JSONObject to = list.stream().filter(x -> x.getLongValue("commentId") == replyId).findFirst()
                    .orElseThrow(() -> new Fail(Fail.TOAST, "评论已删除"));
            c.put("replyId", replyId);
            c.put("rootId", to.getLongValue("rootId") > 0 ? to.getLongValue("rootId") : replyId);
            c.put("toNickname", text(store.user(to.getLongValue("userId")), "nickname"));
        }
        list.add(c);
        notice(post.getLongValue("userId"), user, "CommentMsg", text, type, objectId);
        return comment(c, user.getLongValue("userId"));
    }

    /** The first-level comments, newest first, each with its first replies and the total in extData. */
    Object commentList(Call call) {
        long viewer = viewer(call);
        List<JSONObject> firsts = new ArrayList<>();
        for (JSONObject c : comments.getOrDefault(call.number("objectId", 0), new ArrayList<>())) {
            if (c.getLongValue("rootId") == 0) firsts.add(0, c);
        }
        int offset = call.integer("offset", 0);
        List<JSONObject> list = new ArrayList<>();
        for (int i = offset; i < firsts.size() && i < offset + 20; i++) {
            JSONObject c = comment(firsts.get(i), viewer);
            List<JSONObject> replies = replies(c.getLongValue("commentId"));
            JSONObject leaf = new JSONObject(true);
            leaf.put("list", replies.stream().limit(2).map(r -> comment(r, viewer)).collect(Collectors.toList()));
            leaf.put("hasMore", replies.size() > 2);
            c.put("leafComment", leaf);
            list.add(c);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("hasMore", offset + 20 < firsts.size());
        JSONObject ext = new JSONObject();
        ext.put("total", commentCount(call.number("objectId", 0)));
        page.put("extData", ext);
        return page;
    }

    Object leafCommentList(Call call) {
        long viewer = viewer(call);
        List<JSONObject> replies = replies(call.number("commentId", 0));
        int offset = call.integer("offset", 0);
        JSONObject page = new JSONObject(true);
        page.put("list", replies.stream().skip(offset).limit(20).map(r -> comment(r, viewer)).collect(Collectors.toList()));
        page.put("hasMore", offset + 20 < replies.size());
        return page;
    }

    Object commentPraise(Call call) {
        String like = "c" + call.number("commentId", 0) + ":" + call.userId();
        if ("Praise".equals(call.str("operate"))) likes.add(like);
        else likes.remove(like);
        return null;
    }

    // ---------------------------------------------------------------- videos

    Object newVideoList(Call call) {
        List<JSONObject> videos = ofType("Video", null);
        int offset = call.integer("type", 0) == 0 ? 0 : offsetOf(call.body.getString("extDataJson"));
        Long first = call.body.getLong("videoId");
        if (first != null && offset == 0) {
            JSONObject chosen = post(first, "Video");
            videos.remove(chosen);
            videos.add(0, chosen);
        }
        return videoBean(page(videos, offset, call, true));
    }

    private static JSONObject videoBean(JSONObject page) {
        page.put("hasMore", page.getBooleanValue("hasMore") ? "True" : "False");
        return page;
    }

    Object userVideoList(Call call) {
        return videoBean(page(ofType("Video", call.number("targetUserId", 0)), call.integer("offset", 0), call, true));
    }

    Object myVideoList(Call call) {
        List<JSONObject> mine = ofType("Video", call.userId());
        return page(mine, after(mine, call.body.getLong("lastId")), call, true);
    }

    Object videoDetail(Call call) {
        return video(post(call.number("videoId", 0), "Video"), viewer(call));
    }

    /** A video watched: its plays are counted. */
    Object videoCount(Call call) {
        JSONObject post = post(call.number("videoId", 0), "Video");
        post.put("plays", post.getLongValue("plays") + 1);
        return null;
    }

    // ---------------------------------------------------------------- report and share

    Object reportTypeList(Call call) {
        return store.list("reportTypes");
    }

    Object report(Call call) {
        JSONObject user = call.user();
        post(call.number("objectId", 0), call.str("objectType"));
        if (call.str("reportType").isEmpty()) throw new Fail(Fail.TOAST, "请选择举报类型");
        JSONObject report = (JSONObject) call.body.clone();
        report.put("userId", user.getLongValue("userId"));
        reports.add(report);
        return null;
    }

    /** The share card of a post or video. */
    Object shareInfo(Call call) {
        long id = call.body.getLong("postId") != null ? call.number("postId", 0) : call.number("objectId", 0);
        JSONObject post = post(id, null);
        JSONObject author = store.user(post.getLongValue("userId"));
        List<String> pics = pics(post);
        JSONObject share = new JSONObject(true);
        share.put("shareId", String.valueOf(id));
        share.put("shareTitle", text(author, "nickname") + "的动态");
        share.put("shareContent", text(post, "content"));
        share.put("sharePic", pics.isEmpty() ? text(author, "headPic") : pics.get(0));
        share.put("shareUrl", backend.url() + "share/post/" + id);
        share.put("fromPage", "dynamic");
        share.put("shareKey", "Post");
        share.put("shareKeyId", String.valueOf(id));
        return share;
    }

    // ---------------------------------------------------------------- interactions (comments, likes, friend requests to a user)

    void notice(long toUserId, JSONObject from, String kind, String msg, String socialType, long objectId) {
        if (toUserId == from.getLongValue("userId")) return;
        JSONObject notice = new JSONObject(true);
        notice.put("noticeId", store.nextId());
        notice.put("toUserId", toUserId);
        notice.put("noticeSysType", kind);
        notice.put("userId", from.getLongValue("userId"));
        notice.put("headPic", text(from, "headPic"));
        notice.put("nickname", text(from, "nickname"));
        notice.put("msg", msg);
        notice.put("createTime", System.currentTimeMillis());
        notice.put("friendOptType", "RequestFriendMsg".equals(kind) ? "request" : "");
        notice.put("socialType", socialType);
        notice.put("objectId", objectId);
        notices.add(0, notice);
    }

    /** This user's notices of a kind (all kinds for null) since they last cleared it. */
    List<JSONObject> noticesOf(long userId, String kind) {
        return notices.stream().filter(n -> n.getLongValue("toUserId") == userId
                && (kind == null || kind.equals(n.getString("noticeSysType")))
                && n.getLongValue("createTime") >= clearedAt.getOrDefault(userId + ":" + n.getString("noticeSysType"), 0L))
                .collect(Collectors.toList());
    }

    Object queryInteractMsg(Call call) {
        List<JSONObject> all = noticesOf(call.userId(), call.str("noticeSysType"));
        int offset = call.integer("offset", 0);
        JSONObject page = new JSONObject(true);
        page.put("list", all.stream().skip(offset).limit(20).collect(Collectors.toList()));
        page.put("hasMore", offset + 20 < all.size());
        return page;
    }

    Object queryInteractCount(Call call) {
        JSONObject counts = new JSONObject(true);
        counts.put("praiseCount", noticesOf(call.userId(), "PraiseMsg").size());
        counts.put("replyCount", noticesOf(call.userId(), "CommentMsg").size());
        return counts;
    }

    /** Clears a kind of notice (comments and likes for none). */
    Object updateAllReadTime(Call call) {
        long userId = call.userId();
        String kind = call.str("displayType");
        for (String each : kind.isEmpty() ? new String[]{"CommentMsg", "PraiseMsg"} : new String[]{kind}) {
            clearedAt.put(userId + ":" + each, System.currentTimeMillis() + 1);
        }
        return null;
    }

    /** The message centre's header: the latest comment or like and how many there are. */
    Object queryMsgInfo(Call call) {
        long userId = call.userId();
        List<JSONObject> interactions = noticesOf(userId, null).stream()
                .filter(n -> !"RequestFriendMsg".equals(n.getString("noticeSysType"))).collect(Collectors.toList());
        JSONObject info = new JSONObject(true);
        info.put("interactCount", interactions.size());
        if (!interactions.isEmpty()) {
            JSONObject latest = interactions.get(0);
            info.put("interactContent", latest.getString("nickname") + "：" + latest.getString("msg"));
            info.put("interactTime", latest.getLongValue("createTime"));
        }
        return info;
    }
}
