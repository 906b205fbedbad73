// Stand-in for DanmakuFlameMaster SpannedCacheStuffer: the drawing helper for spanned text.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
