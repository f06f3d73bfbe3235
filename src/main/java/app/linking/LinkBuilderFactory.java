package app.linking;

import android.content.Context;
import app.share.LinkBuilder;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the LinkBuilder from the context the component hands it.
 */
public final class LinkBuilderFactory {
    private LinkBuilderFactory() {
    }

    public static LinkBuilder create(LinkModule linkModule, Context context) {
        return Preconditions.checkNotNullFromProvides(new LinkBuilder(context));
    }
}
