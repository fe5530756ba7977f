/*
 * Holds display data for one class album: its time and title text, an item count and a replay
 * count. Values come in through the constructor, and plain getters and setters read or replace
 * them with no checks.
 */
package com.easemob.xxdd.model.data;

public class ClassAlbumBean {
    private String albumTime;
    private String albumTitle;
    private int albumCount;
    private int albumReplayCount;

    /**
     * There is no validation here: the counts are stored as given, and the strings may be null.
     */
    public ClassAlbumBean(String albumTime, String albumTitle, int albumCount, int albumReplayCount) {
        this.albumTime = albumTime;
        this.albumTitle = albumTitle;
        this.albumCount = albumCount;
        this.albumReplayCount = albumReplayCount;
    }

    public String getAlbumTime() {
        return albumTime;
    }

    public void setAlbumTime(String albumTime) {
        this.albumTime = albumTime;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getAlbumReplayCount() {
        return albumReplayCount;
    }

    public void setAlbumReplayCount(int albumReplayCount) {
        this.albumReplayCount = albumReplayCount;
    }
}
