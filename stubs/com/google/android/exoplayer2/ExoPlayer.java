/* Stand-in for ExoPlayer 2.x's old API (a renderer; only 2.19.x is served, with another API): plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    /**
     * Only idle and ready exist here; the library also has buffering and ended.
     */
    int STATE_READY = 3;

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(int windowIndex, long positionMs);

    void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState);

    int getPlaybackState();

    void release();
}
