/*
 * Holds the id, name and artist of one album. The constructor sets all three, and with no setters
 * they stay fixed after creation; the getters return them unchanged.
 */
package com.zallevio.bhaskar.svara.Bean;

/**
 * One cell of the albums grid.
 */
public class AlbumBean {

    private long albumId;
    private String albumName;
    private String albumArtist;

    public AlbumBean(long albumId, String albumName, String albumArtist) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumArtist = albumArtist;
    }

    public long getAlbumID() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }
}
