/*
 * Holds the media-store fields of one track: id, title, artist, duration, album name, artist and
 * album ids, and file path. The player service reads the path to play the song, and the title and
 * artist to fill its notification.
 */
package com.zallevio.bhaskar.svara.Bean;

import java.io.Serializable;

/**
 * One track as the lists and the player hold it. Serializable, since the list travels as an
 * intent extra.
 */
public class SongBean implements Serializable {

    private int id;
    private String title;
    private String artist;
    private long duration;
    private String albumName;
    private long artistId;
    private long albumId;
    private String path;

    /**
     * Delegates every shared field to the seven-argument constructor, then adds the artist id.
     * LastAdded builds its songs through this form, so they carry a real artist id.
     */
    public SongBean(int id, String title, String artist, long duration, String albumName,
                    long artistId, long albumId, String path) {
        this(id, title, artist, duration, albumName, albumId, path);
        this.artistId = artistId;
    }

    /**
     * Leaves artistId at the long default of 0, so getArtistId returns 0 for songs built through
     * this form.
     */
    public SongBean(int id, String title, String artist, long duration, String albumName,
                    long albumId, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.albumName = albumName;
        this.albumId = albumId;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getArtistId() {
        return artistId;
    }

    public long getAlbumID() {
        return albumId;
    }

    public String getPath() {
        return path;
    }
}
