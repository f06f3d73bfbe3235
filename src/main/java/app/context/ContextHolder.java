/*
 * Keeps one Context fixed at construction; its getter is package-private, so only app.context code
 * such as ContextHelper can read it.
 */
package app.context;

import android.content.Context;

public final class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
