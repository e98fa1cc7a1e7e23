package com.zallevio.bhaskar.svara.fragments;

/**
 * Holds no members.
 */
public class CurrentPlaylist {
}
