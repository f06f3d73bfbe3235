/*
 * Assembles the DbPost.Adapters bundle of SQLDelight column adapters, taking each adapter from a
 * getter in this package or from the database converter classes. The constructor is positional, so
 * the argument order decides which column each adapter serves, not the order in which the locals
 * are fetched.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import db.converter.JsonSettingsConverter;
import app.db.post.DbPost;
import app.storage2.DatabaseConverters;

public abstract class ContentCoreDependenciesProvider {

    public static final DbPost.Adapters provide() {
        ColumnAdapter articlePreviewEntityAdapter = SerializedColumnAdapterThreeKt.getArticlePreviewAdapter();
        ColumnAdapter playVideoPreviewEntityAdapter = SerializedColumnAdapterOneKt.getVideoPlayPreviewAdapter();
        ColumnAdapter eventPreviewEntityAdapter = SerializedColumnAdapterSixteenKt.getDbEventPreviewAdapter();
        ColumnAdapter converter = JsonStateConverters.getConverter();
        ColumnAdapter reactionsStatsAdapter = SerializedColumnAdapterSevenKt.getReactionsAdapter();
        ColumnAdapter filesAdapter = SerializedColumnAdapterTwelveKt.getDbShareListAdapter();
        ColumnAdapter siteAdapter = SerializedColumnAdapterFourteenKt.getPageSiteAdapter();
        ColumnAdapter tagsAdapter = SerializedColumnAdapterSeventeenKt.getCommonEntryListAdapter();
        ColumnAdapter keyListConverter = JsonKeyListConverters.getKeyListConverter();
        ColumnAdapter attributes = JsonKeyListConverters.getKeyListConverter();
        ColumnAdapter fieldValuesAdapter = JsonRecordListConverters.getRecordListConverter();
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterEightKt.getDbBlockTypeAdapter();
        ColumnAdapter serializedColumnAdapter2 = SerializedColumnAdapterFourKt.getPostTypeAdapter();
        ColumnAdapter converter2 = JsonSettingsConverter.getConverter();
        ColumnAdapter converter3 = JsonSettingsConverter.getConverter();
        ColumnAdapter serializedColumnAdapter3 = SerializedColumnAdapterTwoKt.getDbPostStatus2Adapter();
        ColumnAdapter urlsAdapter = DatabaseConverters.getConverter();
        // Passed order: block type, three previews (article, video, event), state, reactions,
        // files, site, tags, two key lists, record list, URLs, two settings converters, post
        // status, then post type. Note that urlsAdapter sits before the settings pair and post
        // type comes last.
        return new DbPost.Adapters(serializedColumnAdapter, articlePreviewEntityAdapter, playVideoPreviewEntityAdapter, eventPreviewEntityAdapter, converter, reactionsStatsAdapter, filesAdapter, siteAdapter, tagsAdapter, keyListConverter, attributes, fieldValuesAdapter, urlsAdapter, converter2, converter3, serializedColumnAdapter3, serializedColumnAdapter2);
    }
}
