/* Stand-in for ExoPlayer 2.x's old API (a renderer; only 2.19.x is served, with another API): plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/** Keeps its play-when-ready, position, prepared source and state. */
public class SimpleExoPlayer implements ExoPlayer {
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private ExtractorMediaSource mediaSource;
    private int state = STATE_IDLE;

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) seekTo(0, 0);
        // Becomes ready at once, without buffering or reading the source, whereas the library
        // loads asynchronously and nothing plays here.
        state = STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void release() {
        mediaSource = null;
        state = STATE_IDLE;
    }
}
