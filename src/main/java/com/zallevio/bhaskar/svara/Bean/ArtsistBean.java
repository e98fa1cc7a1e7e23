/*
 * Holds one artist: the name, id, album count as text, song count and key. The constructor sets
 * every field once, and with no setters an instance never changes after it is built.
 */
package com.zallevio.bhaskar.svara.Bean;

/**
 * One row of the artists list.
 */
public class ArtsistBean {

    private String artsistName;
    private long artistId;
    private String noOfAlbums;
    private long noOfSongs;
    private String artistKey;

    public ArtsistBean(String artsistName, long artistId, String noOfAlbums, long noOfSongs,
                       String artistKey) {
        this.artsistName = artsistName;
        this.artistId = artistId;
        this.noOfAlbums = noOfAlbums;
        this.noOfSongs = noOfSongs;
        this.artistKey = artistKey;
    }

    public String getArtsistName() {
        return artsistName;
    }

    public long getArtistId() {
        return artistId;
    }
}
