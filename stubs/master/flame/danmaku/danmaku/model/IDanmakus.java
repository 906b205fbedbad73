// Stand-in for DanmakuFlameMaster IDanmakus: a collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    BaseDanmaku last();

    List<BaseDanmaku> getCollection();
}
