/*
 * Supplies a second DateTimeFormatter, built by the module's providePluralRelativeTimeFormatter
 * from the same three inputs as KeProvider.
 */
package app.di3;

import app.links.TimeProvider;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.DateTimeFormatProvider;
import app.datetime.DateTimeFormatter;

/** Provider class for ke. */
public abstract class KeSecondProvider implements Factory {
    
    /** Provide the 2nd DateTimeFormatter. */
    public static DateTimeFormatter provide(AppModule appModule, Context context, DateTimeFormatProvider dateTimeFormatProvider, TimeProvider timeProvider) {
        // Only the module method differs from KeProvider. A null result from it throws a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.providePluralRelativeTimeFormatter(context, dateTimeFormatProvider, timeProvider));
    }
    
}
