/*
 * Holds PlaylistEntry items in insertion order; there is no add method, so entries are appended
 * through getPlaylistEntries.
 */
package com.garlano.player.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries found behind one stream URL, in the order of the playlist. The list is the
 * playlist's own (mutable) list.
 */
public class Playlist {

    private final List<PlaylistEntry> mPlaylistEntries = new ArrayList<>();

    public List<PlaylistEntry> getPlaylistEntries() {
        return mPlaylistEntries;
    }
}
