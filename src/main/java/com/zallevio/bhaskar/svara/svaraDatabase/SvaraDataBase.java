/*
 * SQLite helper for the "svara" database. It keeps three tables with the same song columns:
 * favourites, recently played and most played, where the last adds a play count. Each insert
 * method opens a writable database, adds one row keyed by the caller's song id, closes the
 * database and reports whether the insert succeeded. The read methods query the favourites table
 * by _id or in full. Since the version is 1 and onUpgrade does nothing, the schema comes only from
 * onCreate, which runs when the database file does not exist yet.
 */
package com.zallevio.bhaskar.svara.svaraDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallevio.bhaskar.svara.Bean.IsFavBean;
import com.zallevio.bhaskar.svara.Bean.SongBean;

import java.util.ArrayList;

public class SvaraDataBase extends SQLiteOpenHelper {

    /**
     * The insert and read methods repeat these names as string literals, so renaming a constant
     * here also means changing those literals.
     */
    public static final String TABLENAME_MYFAV = "MyFav";
    public static final String TABLE_RECENTLY_PLAYED = "recently_played";
    public static final String TABLE_MOST_PLAYED = "most_played";
    public static final String ID = "_id";
    public static final String PATH = "_path";
    public static final String TITLE = "_title";
    public static final String ALBUM_NAME = "_album_name";
    public static final String ALBUM_ID = "_album_id";
    public static final String ARTIST = "_artist";
    public static final String ARTIST_ID = "_artist_id";
    public static final String ISFAVORITE = "_isfavorite";
    public static final String SONG_DURATION = "song_duration";
    public static final String NO_OF_TIMES_PLAYED = "_no_of_times_played";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in an
     * existing database file.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "svara";
    /**
     * _id is declared AUTOINCREMENT, but the insert methods always supply it, so the song id
     * becomes the row key. Inserting song 42 twice fails the second time on the primary key.
     */
    String CREATE_TABLEMY_FAV = "CREATE TABLE IF NOT EXISTS " + TABLENAME_MYFAV +
            "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + TITLE + " VARCHAR DEFAULT '0'," +
            ALBUM_NAME + " VARCHAR DEFAULT '0'," + ALBUM_ID + " INTEGER NOT NULL," + ARTIST + " VARCHAR DEFAULT '0'," +
            ARTIST_ID + " INTEGER NOT NULL," + ISFAVORITE + " VARCHAR DEFAULT '0'," + SONG_DURATION + " VARCHAR DEFAULT '0'," +
            PATH + " VARCHAR DEFAULT '0'" + ")";
    String CREATE_TABLE_RECENTLY_PLAYED = "CREATE TABLE IF NOT EXISTS " + TABLE_RECENTLY_PLAYED +
            "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + TITLE + " VARCHAR DEFAULT '0'," +
            ALBUM_NAME + " VARCHAR DEFAULT '0'," + ALBUM_ID + " INTEGER NOT NULL," + ARTIST + " VARCHAR DEFAULT '0'," +
            ARTIST_ID + " INTEGER NOT NULL," + ISFAVORITE + " VARCHAR DEFAULT '0'," + SONG_DURATION + " VARCHAR DEFAULT '0'," +
            PATH + " VARCHAR DEFAULT '0'" + ")";
    /**
     * Same columns as the other two tables plus a NOT NULL play count, so an insert here must
     * always carry that count.
     */
    String CREATE_TABLE_MOST_PLAYED = "CREATE TABLE IF NOT EXISTS " + TABLE_MOST_PLAYED +
            "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + TITLE + " VARCHAR DEFAULT '0'," +
            ALBUM_NAME + " VARCHAR DEFAULT '0'," + ALBUM_ID + " INTEGER NOT NULL," + ARTIST + " VARCHAR DEFAULT '0'," +
            ARTIST_ID + " INTEGER NOT NULL," + ISFAVORITE + " VARCHAR DEFAULT '0'," + SONG_DURATION + " VARCHAR DEFAULT '0'," +
            NO_OF_TIMES_PLAYED + " INTEGER NOT NULL," + PATH + " VARCHAR DEFAULT '0'" + ")";

    public SvaraDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * IF NOT EXISTS in each statement makes running these statements again on an existing file
     * harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLEMY_FAV);
        db.execSQL(CREATE_TABLE_RECENTLY_PLAYED);
        db.execSQL(CREATE_TABLE_MOST_PLAYED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns false when SQLite reports -1, for example when this song id is already a favourite;
     * the existing row is left unchanged.
     */
    public boolean InsertIntoMyFav(int ID, String TITLE, String ALBUM_NAME,
                                   int ALBUM_ID, String ARTIST, int ARTIST_ID,
                                   String DURATION, String FAV_STAUS, String _SONG_PATH) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", ID);
        values.put("_title", TITLE);
        values.put("_album_name", ALBUM_NAME);
        values.put("_album_id", ALBUM_ID);
        values.put("_artist", ARTIST);
        values.put("_artist_id", ARTIST_ID);
        // Duration is stored as text in song_duration; getFavSongs later parses it back with
        // Long.parseLong.
        values.put("song_duration", DURATION);
        values.put("_isfavorite", FAV_STAUS);
        values.put("_path", _SONG_PATH);

        long isInsrted = db.insert(TABLENAME_MYFAV, null, values);
        // The database is closed after every insert, so each call reopens it through
        // getWritableDatabase.
        db.close();
        if (isInsrted == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Because _id is the song id, each song appears at most once in this table; inserting a song
     * again returns false instead of adding a newer row.
     */
    public boolean InsertIntoRecentlyPlayed(int ID, String TITLE, String ALBUM_NAME,
                                            int ALBUM_ID, String ARTIST, int ARTIST_ID,
                                            String DURATION, String FAV_STAUS, String _SONG_PATH) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", ID);
        values.put("_title", TITLE);
        values.put("_album_name", ALBUM_NAME);
        values.put("_album_id", ALBUM_ID);
        values.put("_artist", ARTIST);
        values.put("_artist_id", ARTIST_ID);
        values.put("song_duration", DURATION);
        values.put("_isfavorite", FAV_STAUS);
        values.put("_path", _SONG_PATH);

        long isInsrted = db.insert(TABLE_RECENTLY_PLAYED, null, values);
        db.close();
        if (isInsrted == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The play count is stored exactly as given; nothing here reads or adds to an earlier count.
     */
    public boolean InsertIntoMostPlayed(int ID, String TITLE, String ALBUM_NAME,
                                        int ALBUM_ID, String ARTIST, int ARTIST_ID,
                                        String DURATION, String FAV_STAUS, int NO_OF_TIMES_PLAYED, String _SONG_PATH) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", ID);
        values.put("_title", TITLE);
        values.put("_album_name", ALBUM_NAME);
        values.put("_album_id", ALBUM_ID);
        values.put("_artist", ARTIST);
        values.put("_artist_id", ARTIST_ID);
        values.put("song_duration", DURATION);
        values.put("_isfavorite", FAV_STAUS);
        values.put("_no_of_times_played", NO_OF_TIMES_PLAYED);
        values.put("_path", _SONG_PATH);

        long isInsrted = db.insert(TABLE_MOST_PLAYED, null, values);
        db.close();
        if (isInsrted == -1) {
            return false;
        } else {
            return true;
        }

    }

    public void getNoOfPlayedTimes(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

    }
    /**
     * Builds one IsFavBean per row with this _id, which is at most one row because _id is the
     * primary key; an absent id gives an empty list.
     */
    public ArrayList<IsFavBean> getIsFavOrNot(String id) {

        IsFavBean isFavBean = null;
        ArrayList<IsFavBean> favBeanList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ TABLENAME_MYFAV+" WHERE "+ID+" = ?";
        try{
            // The id is passed as a bound argument rather than concatenated into the SQL.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
            if (cursor.moveToFirst()) {
                do {
                    isFavBean = new IsFavBean();
                    isFavBean.setIsFav(cursor.getString(cursor
                            .getColumnIndex("_isfavorite")));
                    favBeanList.add(isFavBean);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }


        // Reached even after an exception, because the catch block does not rethrow.
        db.close();
        return favBeanList;

    }

    /**
     * Returns the stored _isfavorite text for the song, or "" when no row matches; if several rows
     * matched, the last one read would win.
     */
    public String IsFav(String song_id) {
        String ISFAV = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT _isfavorite FROM " + TABLENAME_MYFAV + " WHERE _id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{song_id});
        if (cursor.moveToFirst()) {
            do {
                ISFAV = cursor.getString(cursor.getColumnIndex("_isfavorite"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ISFAV;
    }

    /**
     * Returns the number of rows removed: 0 when the id was not a favourite, otherwise 1 because
     * _id is unique.
     */
    public Integer deleteFav(String _songId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLENAME_MYFAV, "_id = ? ", new String[]{_songId});
    }

    /**
     * Reads every favourites row into a SongBean with no ORDER BY, so list order is whatever
     * SQLite returns.
     */
    public ArrayList<SongBean> getFavSongs() {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SongBean> favSongList = new ArrayList<SongBean>();
        String selectQuery = "SELECT * FROM " + TABLENAME_MYFAV;
        Cursor cursor = db.rawQuery(selectQuery, null);

        int SONGID;
        String SONGNAME;
        String ARTISTNAME;
        long ARTISTID;
        String ALBUMNAME;
        long ALBUMID;
        long DURATION;
        String _PATH_;

        if (cursor.moveToFirst()) {
            do {
                // Numeric columns are read as text and parsed; for example "42" gives song id 42.
                SONGID = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("_id")));
                SONGNAME = cursor.getString(cursor
                        .getColumnIndex("_title"));
                ARTISTNAME = cursor.getString(cursor
                        .getColumnIndex("_artist"));
                ARTISTID = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("_artist_id")));
                ALBUMNAME = cursor.getString(cursor
                        .getColumnIndex("_album_name"));
                ALBUMID = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("_album_id")));
                // The stored duration text must be a whole number: "215000" parses, while "3:35"
                // would throw NumberFormatException and end the method.
                DURATION = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("song_duration")));
                _PATH_ = cursor.getString(cursor
                        .getColumnIndex("_path"));

                SongBean songBean = new SongBean(SONGID, SONGNAME, ARTISTNAME,
                        DURATION, ALBUMNAME, ARTISTID, ALBUMID, _PATH_);
                favSongList.add(songBean);
            } while (cursor.moveToNext());
        }
        // The cursor and the database are both closed before the list is returned, so the beans
        // hold copies rather than live cursor data.
        cursor.close();
        db.close();
        return favSongList;
    }
}
