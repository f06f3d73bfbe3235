/*
 * Builds a new EnrollmentItemEntryAdapters on each call from twelve column adapters, passed by
 * position to the constructor.
 */
package app.db.adapters;

import app.converters3.SerializedColumnAdapterElevenKt;

import app.data.enrollment.DbEnrollmentItemEntry.EnrollmentItemEntryAdapters;

import db.converter.JsonFilterConverter;
import db.converter.JsonPayloadConverter;
import db.converter.JsonSettingsConverter;
import db.converter.JsonStateConverter;
import db.converter.JsonOptionConverter;

public abstract class FeedDependencyFactory {
    public static final EnrollmentItemEntryAdapters createDependencies() {
        // Position decides the column: the filter converter fills slots one to three and twelve,
        // the settings converter six and seven, and the serialized user adapter nine and ten. A
        // new column needs its adapter inserted at the constructor's matching position.
        return new EnrollmentItemEntryAdapters(JsonFilterConverter.getConverter(), JsonFilterConverter.getConverter(), JsonFilterConverter.getConverter(), JsonStateConverter.getConverter(), JsonPayloadConverter.getConverter(), JsonSettingsConverter.getConverter(), JsonSettingsConverter.getConverter(), SerializedColumns.getAdapter(), SerializedColumnAdapterElevenKt.getDbSerializedUserAdapter(), SerializedColumnAdapterElevenKt.getDbSerializedUserAdapter(), JsonOptionConverter.getConverter(), JsonFilterConverter.getConverter());
    }
}
