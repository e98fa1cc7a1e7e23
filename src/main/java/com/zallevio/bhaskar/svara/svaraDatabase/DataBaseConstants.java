/*
 * Holds table and column name strings for the favourites table in the nested MyFav class. The
 * constructor ignores its context.
 */
package com.zallevio.bhaskar.svara.svaraDatabase;

import android.content.Context;

public class DataBaseConstants {

	public DataBaseConstants(Context context){
		
	}
	
	public static abstract class MyFav{
		public static final String TABLENAME_MYFAV = "MyFav";
		public static final String ID = "_id";
		public static final String PATH = "_path";
		public static final String TITLE = "_title";
		public static final String ALBUM_NAME = "_album_name";
		public static final String ALBUM_ID = "_album_id";
		public static final String ARTIST = "_artist";
		public static final String ARTIST_ID = "_artist_id";
		public static final String ISFAVORITE = "_isfavorite";
		/**
		 * SvaraDataBase declares its own copies of these names and calls its duration column
		 * "song_duration", not this value.
		 */
		public static final String DURATION = "_duration";
		
	}
}
