package app.media;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media3.exoplayer.ExoPlayer;

import app.helpers.DispatcherProvider;
import app.player2.PlayerController;

import com.calvinor.android.features.video.data.PlayerDataSourceImpl;

import dagger.internal.Preconditions;

/**
 * Dagger factory of the player controller (the component's AuthEnvironment): PlayerDataSourceImpl
 * over the player and media session that the component hands it.
 */
public final class AuthEnvironmentFactory {
    private AuthEnvironmentFactory() {
    }

    public static PlayerController create(MediaModule mediaModule, Context context, DispatcherProvider dispatchers,
            ExoPlayer player, MediaSessionCompat mediaSession) {
        return Preconditions.checkNotNullFromProvides(new PlayerDataSourceImpl(dispatchers, player, mediaSession));
    }
}
