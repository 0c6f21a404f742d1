/* Stand-in for ExoPlayer 2.x's old API (a renderer; only 2.19.x is served, with another API): plays nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A media source: the URI that a player would read. */
public class ExtractorMediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            // The source only holds the URI; nothing reads it, and the factory's argument is
            // ignored.
            return new ExtractorMediaSource(uri);
        }
    }
}
