/*
 * Hands out AbstractMediaPlayer instances, each backed by a new ExoPlayerAdapter for the given
 * context, so callers never name the concrete player.
 */
package com.garlano.mytunercustomplayer;

import android.content.Context;

import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter;

public final class AbstractMediaPlayerFactory {

    private AbstractMediaPlayerFactory() {
    }

    public static AbstractMediaPlayer newPlayerInstance(Context context) {
        return new ExoPlayerAdapter(context);
    }
}
