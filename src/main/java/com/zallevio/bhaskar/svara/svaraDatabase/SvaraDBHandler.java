/*
 * Keeps a Context and opens a new SvaraDataBase helper on each call to ask whether a song id is in
 * the favourites table.
 */
package com.zallevio.bhaskar.svara.svaraDatabase;

import android.content.Context;

import com.zallevio.bhaskar.svara.Bean.IsFavBean;

import java.util.ArrayList;

public class SvaraDBHandler {

	Context mContext = null;
	
	public SvaraDBHandler(Context context){
		mContext = context;
	}
	
	/**
	 * Returns one entry per matching favourites row, which is an empty list when the id was never
	 * saved.
	 */
	public ArrayList<IsFavBean> isFav(String song_id) {
		
		SvaraDataBase favSongBeanhandler = new SvaraDataBase(mContext);
		ArrayList<IsFavBean> isFavBean = favSongBeanhandler.getIsFavOrNot(song_id);
		
		
		return isFavBean;

		
	}
	
}
