// Stand-in for DanmakuFlameMaster BaseDanmakuParser: turns a data source into the danmakus a view starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        // Parses again on every call, while the library caches and returns its first result.
        IDanmakus danmakus = parse();
        if (mDataSource != null) mDataSource.release();
        return danmakus;
    }
}
