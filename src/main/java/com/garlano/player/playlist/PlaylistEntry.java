/*
 * Stores an entry's attributes in a string map under the URI, TITLE and PLAYABLE keys, read and
 * written with get and set.
 */
package com.garlano.player.playlist;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a resolved playlist, as key/value strings: "uri" (the entry's URL), "title" (may be
 * absent) and "playable" (non-null when "uri" is a stream the player can open directly; absent
 * when it still has to be resolved, e.g. a playlist inside a playlist).
 */
public class PlaylistEntry {

    public static final String URI = "uri";
    public static final String TITLE = "title";
    public static final String PLAYABLE = "playable";

    private final Map<String, String> mValues = new HashMap<>();

    public String get(String key) {
        // An unset key returns null, which is how an absent title or playable flag shows.
        return mValues.get(key);
    }

    public void set(String key, String value) {
        mValues.put(key, value);
    }
}
