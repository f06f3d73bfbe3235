/*
 * Builds a new EnrollmentItemAdapters on each call, wrapping the single JSON metadata converter.
 */
package app.db.adapters;

import app.data.enrollment.DbEnrollmentItem.EnrollmentItemAdapters;

import db.converter.JsonMetadataConverter;

public abstract class FeedPresenterFactory {
    public static final EnrollmentItemAdapters createPresenter() {
        return new EnrollmentItemAdapters(JsonMetadataConverter.getConverter());
    }
}
