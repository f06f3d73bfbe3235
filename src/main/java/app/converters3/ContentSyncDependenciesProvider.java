/*
 * Builds the DbArticle column adapter bundle from shared getters.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import app.article.DbArticle;
import db.converter.JsonSettingsConverter;

public abstract class ContentSyncDependenciesProvider {

    public static final DbArticle.DbArticleColumnAdapters provide() {
        ColumnAdapter converter = JsonValueConverters.getConverter();
        ColumnAdapter converter2 = JsonSettingsConverter.getConverter();
        ColumnAdapter serializedColumnAdapter2 = SerializedColumnAdapterFourteenKt.getPageSiteAdapter();
        ColumnAdapter reactionsStatsAdapter = SerializedColumnAdapterSevenKt.getReactionsAdapter();
        ColumnAdapter stateConverter = JsonStateConverters.getConverter();
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterEightKt.getDbBlockTypeAdapter();
        // Block type goes first although it is fetched last, followed by value, settings, site,
        // reactions and state; changing positions would bind an adapter to the wrong column.
        return new DbArticle.DbArticleColumnAdapters(serializedColumnAdapter, converter, converter2, serializedColumnAdapter2, reactionsStatsAdapter, stateConverter);
    }
}
