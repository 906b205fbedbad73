// Stand-in for OpenInstall AppData: the channel and parameters an install or wake-up came with.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return channel.isEmpty() && data.isEmpty();
    }
}
