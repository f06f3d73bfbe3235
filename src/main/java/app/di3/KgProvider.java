/*
 * Supplies the DateTimeFormatProvider from the module, given the Context. KeProvider and
 * KeSecondProvider both take this type as an input.
 */
package app.di3;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.DateTimeFormatProvider;

/** Provider class for kg. */
public abstract class KgProvider implements Factory {
    
    /** Provide the DateTimeFormatProvider. */
    public static DateTimeFormatProvider provide(AppModule appModule, Context context) {
        // Null from the module throws here.
        return Preconditions.checkNotNullFromProvides(appModule.provideDateTimeFormatProvider(context));
    }
    
}
