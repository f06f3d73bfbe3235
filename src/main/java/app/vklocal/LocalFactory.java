package app.vklocal;

import android.content.Context;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class LocalFactory {
    private final Context context;

    public LocalFactory(Context context) {
        this.context = context;
    }
}
