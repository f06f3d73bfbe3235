/*
 * Builds the DbVideo adapter positionally from the block type, value, settings, page site and
 * state converters; the order binds each one to its column.
 */
package app.converters3;

import db.converter.JsonSettingsConverter;
import app.db.video.DbVideo;

public abstract class PostDependenciesProvider {

    public static final DbVideo.DbVideoAdapter provide() {
        return new DbVideo.DbVideoAdapter(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), JsonValueConverters.getConverter(), JsonSettingsConverter.getConverter(), SerializedColumnAdapterFourteenKt.getPageSiteAdapter(), JsonStateConverters.getConverter());
    }
}
