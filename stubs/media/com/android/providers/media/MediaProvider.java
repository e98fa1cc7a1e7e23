// Stand-in for the device's media store, the provider behind the authority "media". The host's
// own media provider holds the tracks but has no artists or genres tables and ignores the genre
// in a genre's members: this serves MediaStore.Audio.Artists, MediaStore.Audio.Genres and
// Genres.Members from the tracks themselves, and hands every other call to that provider.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {

    private static final int ARTISTS = 1;
    private static final int GENRES = 2;
    private static final int GENRE_MEMBERS = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
    }

    /** Each artists column, as computed over the tracks of one artist. */
    private static final Map<String, String> ARTIST_COLUMNS = new LinkedHashMap<>();
    /** Each genres column, as computed over the tracks of one genre. */
    private static final Map<String, String> GENRE_COLUMNS = new LinkedHashMap<>();

    static {
        ARTIST_COLUMNS.put(MediaStore.Audio.Artists._ID, MediaStore.Audio.Media.ARTIST_ID);
        ARTIST_COLUMNS.put(MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Media.ARTIST);
        ARTIST_COLUMNS.put(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, "COUNT(DISTINCT " + MediaStore.Audio.Media.ALBUM_ID + ")");
        ARTIST_COLUMNS.put(MediaStore.Audio.Artists.NUMBER_OF_TRACKS, "COUNT(*)");
        ARTIST_COLUMNS.put(MediaStore.Audio.Artists.ARTIST_KEY, MediaStore.Audio.Media.ARTIST_KEY);
        GENRE_COLUMNS.put(MediaStore.Audio.Genres._ID, MediaStore.Audio.Media.GENRE_ID);
        GENRE_COLUMNS.put(MediaStore.Audio.Genres.NAME, MediaStore.Audio.Media.GENRE);
    }

    private final ContentProvider tracks;

    /**
     * @param tracks the provider that holds the tracks and serves every other call
     */
    public MediaProvider(ContentProvider tracks) {
        this.tracks = tracks;
    }

    @Override
    public boolean onCreate() {
        // Sets nothing up; the real provider opens its databases here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri media = MediaStore.Audio.Media.getContentUri(uri.getPathSegments().get(0));
        switch (MATCHER.match(uri)) {
            case ARTISTS:
                return grouped(media, ARTIST_COLUMNS, projection, selection, selectionArgs, sortOrder);
            case GENRES:
                return grouped(media, GENRE_COLUMNS, projection, selection, selectionArgs, sortOrder);
            case GENRE_MEMBERS:
                String genre = MediaStore.Audio.Media.GENRE_ID + " = " + Long.parseLong(uri.getPathSegments().get(3));
                return tracks.query(media, projection, and(genre, selection), selectionArgs, sortOrder);
            default:
                return tracks.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /**
     * One row for each value of the table's _id column among the tracks that have one.
     */
    private Cursor grouped(Uri media, Map<String, String> columns, String[] projection, String selection,
                           String[] selectionArgs, String sortOrder) {
        String[] names = projection != null ? projection : columns.keySet().toArray(new String[0]);
        String[] expressions = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // A column missing from the map becomes a column of nulls here; the real media store
            // rejects an unknown column.
            expressions[i] = columns.get(names[i]) + " AS " + names[i];
        }
        String id = columns.get(MediaStore.Audio.Media._ID);
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, and(id + " IS NOT NULL", selection));
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        args.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, id);
        args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return tracks.query(media, expressions, args, null);
    }

    private static String and(String condition, String selection) {
        return selection == null ? condition : condition + " AND (" + selection + ")";
    }

    @Override
    public String getType(Uri uri) {
        return tracks.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return tracks.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return tracks.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return tracks.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return tracks.openFile(uri, mode);
    }
}
