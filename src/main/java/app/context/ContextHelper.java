/*
 * Exposes a ContextHolder's package-private Context to other packages, passing it through
 * NullChecks.checkNotNull first.
 */
package app.context;

import android.content.Context;

import app.check.ContextProvider;
import app.check.NullChecks;

public abstract class ContextHelper implements ContextProvider {
    public static Context getContext(ContextHolder contextHolder) {
        return (Context) NullChecks.checkNotNull(contextHolder.getContext());
    }
}
