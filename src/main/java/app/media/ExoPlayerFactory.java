package app.media;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import app.network.MediaDataSource;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the player that the component hands to the media classes; Media3's ExoPlayer
 * built from the application context.
 */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static ExoPlayer create(MediaModule mediaModule, Context context, MediaDataSource mediaDataSource) {
        return Preconditions.checkNotNullFromProvides(new ExoPlayer.Builder(context).build());
    }
}
