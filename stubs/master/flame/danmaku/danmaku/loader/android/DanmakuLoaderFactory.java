// Stand-in for DanmakuFlameMaster DanmakuLoaderFactory: a loader that keeps the stream of a danmaku file as its data source.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.IOException;
import java.io.InputStream;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    /**
     * Any tag, known or not, gets a new loader here, whereas DanmakuFlameMaster's factory returns
     * null for a tag other than bili or acfun.
     */
    public static ILoader create(String tag) {
        return new ILoader() {
            private IDataSource<InputStream> source;

            @Override
            public IDataSource<?> getDataSource() {
                return source;
            }

            @Override
            public void load(final InputStream in) throws IllegalDataException {
                if (in == null) throw new IllegalDataException("no " + tag + " danmaku data");
                source = new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return in;
                    }

                    @Override
                    public void release() {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                };
            }
        };
    }
}
