/*
 * Supplies a DateTimeFormatter, built by the module's provideDateTimeFormatter from the context,
 * the format provider and the time provider.
 */
package app.di3;

import app.links.TimeProvider;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.DateTimeFormatProvider;
import app.datetime.DateTimeFormatter;

/** Provider class for ke. */
public abstract class KeProvider implements Factory {
    
    /** Provide the DateTimeFormatter. */
    public static DateTimeFormatter provide(AppModule appModule, Context context, DateTimeFormatProvider dateTimeFormatProvider, TimeProvider timeProvider) {
        // KeSecondProvider returns the same type from the same inputs through a different module
        // method. A null result throws here.
        return Preconditions.checkNotNullFromProvides(appModule.provideDateTimeFormatter(context, dateTimeFormatProvider, timeProvider));
    }
    
}
