package com.zallevio.bhaskar.svara.Bean;

/**
 * The favourite flag of one song, as the favourites table stores it.
 */
public class IsFavBean {

    /**
     * Null until setIsFav is called; the flag is kept as text.
     */
    private String isFav;

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsFav() {
        return isFav;
    }
}
