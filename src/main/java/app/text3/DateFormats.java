/*
 * Makes a new UTC, locale-neutral SimpleDateFormat on each call, since that class is not
 * thread-safe and instances should not be shared.
 */
package app.text3;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateFormats {

    public static SimpleDateFormat createUtcFormat() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",
                Locale.ROOT
        );
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
