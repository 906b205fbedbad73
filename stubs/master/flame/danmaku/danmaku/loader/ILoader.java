// Stand-in for DanmakuFlameMaster ILoader: reads danmaku data into a data source.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {
    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;
}
