// Stand-in for the Aliyun player TrackInfo: a stream track (quality) of the source.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public int index;
}
