/* Stand-in for ExoPlayer 2.x's old API (a renderer; only 2.19.x is served, with another API): plays nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** The player's view: it has no controller to show, so hideController leaves it hidden. */
public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void hideController() {
    }

    /**
     * The listener is stored but never called, whereas the library reports each time the
     * controller is shown or hidden.
     */
    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }
}
