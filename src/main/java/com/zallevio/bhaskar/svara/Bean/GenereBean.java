/*
 * Pairs a genre's id with its name. Both are fixed by the constructor and read back only through
 * the two getters.
 */
package com.zallevio.bhaskar.svara.Bean;

/**
 * One row of the genres list.
 */
public class GenereBean {

    private long genereId;
    private String genereName;

    public GenereBean(long genereId, String genereName) {
        this.genereId = genereId;
        this.genereName = genereName;
    }

    public long getGenereId() {
        return genereId;
    }

    public String getGenereName() {
        return genereName;
    }
}
