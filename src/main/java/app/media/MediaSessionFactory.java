package app.media;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import dagger.internal.Preconditions;

/**
 * Dagger factory of the media session that the component hands to the player classes; a new session
 * over the application context on each call.
 */
public final class MediaSessionFactory {
    private MediaSessionFactory() {
    }

    public static MediaSessionCompat create(MediaModule mediaModule, Context context) {
        return Preconditions.checkNotNullFromProvides(new MediaSessionCompat(context, "CalviNor"));
    }
}
