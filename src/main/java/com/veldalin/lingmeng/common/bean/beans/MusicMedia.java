/*
 * A plain Java bean: every private field has a getter and a setter that read or write it with no
 * checks, so null strings and negative numbers pass through unchanged.
 */
package com.veldalin.lingmeng.common.bean.beans;

/**
 * 本机的一首音乐（MediaStore）
 */
public class MusicMedia {
    private int id;
    private String title;
    private String artist;
    private String album;
    private int albumId;
    private String url;
    private int time;//时长，毫秒
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns milliseconds; a value of 185000 divides into 185 seconds, shown as 3:05.
     */
    public int getTime() {
        return time;
    }

    /**
     * Takes milliseconds too; passing seconds would make durations a thousand times too short.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
