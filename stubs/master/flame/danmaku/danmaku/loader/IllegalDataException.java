// Stand-in for DanmakuFlameMaster IllegalDataException: danmaku data that cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}
