package app.converters3;

import db.converter.JsonSettingsConverter;
import app.db.post.DbPost;
import app.storage2.DatabaseConverters;

public abstract class ContentCoreDependenciesProvider {

    /**
     * The DbPost.Adapters arguments are positional and their order differs from the declaration
     * order here.
     */
    public static final DbPost.Adapters provide() {
        i9.b_2 articlePreviewEntityAdapter = SerializedColumnAdapterThree.getAdapter();
        i9.b_2 playVideoPreviewEntityAdapter = SerializedColumnAdapterOne.getAdapter();
        i9.b_2 eventPreviewEntityAdapter = SerializedColumnAdapterSixteen.getAdapter();
        i9.b_2 converter = JsonStateConverters.getConverter();
        i9.b_2 reactionsStatsAdapter = SerializedColumnAdapterSeven.getAdapter();
        i9.b_2 filesAdapter = SerializedColumnAdapterTwelve.getAdapter();
        i9.b_2 siteAdapter = SerializedColumnAdapterFourteen.getAdapter();
        i9.b_2 tagsAdapter = SerializedColumnAdapterSeventeen.getAdapter();
        i9.b_2 keyListConverter = JsonKeyListConverters.getKeyListConverter();
        // This gets the same key-list converter as keyListConverter, one for each column.
        i9.b_2 attributes = JsonKeyListConverters.getKeyListConverter();
        i9.b_2 fieldValuesAdapter = JsonRecordListConverters.getRecordListConverter();
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterEight.getAdapter();
        i9.b_2 serializedColumnAdapter2 = SerializedColumnAdapterFour.getAdapter();
        i9.b_2 converter2 = JsonSettingsConverter.getConverter();
        // A second settings converter for a separate column.
        i9.b_2 converter3 = JsonSettingsConverter.getConverter();
        i9.b_2 serializedColumnAdapter3 = SerializedColumnAdapterTwo.getAdapter();
        i9.b_2 urlsAdapter = DatabaseConverters.getConverter();
        // serializedColumnAdapter (Eight) goes first, and Four comes last, after Two. Swapping
        // same-typed arguments compiles but binds the wrong columns.
        return new DbPost.Adapters(serializedColumnAdapter, articlePreviewEntityAdapter, playVideoPreviewEntityAdapter, eventPreviewEntityAdapter, converter, reactionsStatsAdapter, filesAdapter, siteAdapter, tagsAdapter, keyListConverter, attributes, fieldValuesAdapter, urlsAdapter, converter2, converter3, serializedColumnAdapter3, serializedColumnAdapter2);
    }
}
