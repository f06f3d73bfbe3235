/*
 * Builds a new EnrollmentEntryAdapters on each call from the option and filter JSON converters,
 * passed in that positional order.
 */
package app.db.adapters;

import app.data.enrollment.DbEnrollmentEntry.EnrollmentEntryAdapters;

import db.converter.JsonFilterConverter;
import db.converter.JsonOptionConverter;

public abstract class FeedConfigFactory {
    public static final EnrollmentEntryAdapters createConfig() {
        return new EnrollmentEntryAdapters(JsonOptionConverter.getConverter(), JsonFilterConverter.getConverter());
    }
}
