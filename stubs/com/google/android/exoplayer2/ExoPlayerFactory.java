/* Stand-in for ExoPlayer 2.x's old API (a renderer; only 2.19.x is served, with another API): plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // All three arguments are ignored; the library builds the player from them.
        return new SimpleExoPlayer();
    }
}
