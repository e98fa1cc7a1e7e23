/*
 * Holds a row's name text view and its enclosing layout for a RecyclerView list. Both are found by
 * id once, when the holder is made.
 */
package com.zallevio.bhaskar.svara.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.R;

public class ArtistGenere extends RecyclerView.ViewHolder {


    public TextView NAME;
    public RelativeLayout TOTALLAYOUT;
    public ArtistGenere(View itemView) {
        super(itemView);
        NAME = (TextView) itemView.findViewById(R.id.name);
        TOTALLAYOUT = (RelativeLayout) itemView.findViewById(R.id.artistgenerelayout);
        // The name uses the GOTHIC.TTF asset font, loaded anew for each holder.
        Typeface tp = Typeface.createFromAsset(itemView.getResources().getAssets(), "GOTHIC.TTF");
        NAME.setTypeface(tp);

    }
}
