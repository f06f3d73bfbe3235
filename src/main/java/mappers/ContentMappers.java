package mappers;

import android.database.Cursor;

import app.content.mapping.ContentMapperKt;
import app.content.mapping.InstanceMapperKt;
import app.content.model.ContentItem;
import app.db.CursorReader;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiContent;

import functional.BatchOperation;

/**
 * Maps fetched contents, and cached content rows, to the content items the legacy lists show. A
 * fetched content carries its instance details itself, so no separate instance is joined.
 */
public final class ContentMappers {

    private static final BatchOperation<ApiContent, ContentItem> CONTENT_MAPPER =
            content -> new ContentItem(content, null);

    /** A cached row gets its instance only when the row holds an instance id. */
    private static final BatchOperation<Cursor, ContentItem> CONTENT_LIST_MAPPER = cursor -> {
        ApiInstance instance = null;
        if (CursorReader.getString(cursor, "instance_id") != null) {
            instance = InstanceMapperKt.instanceFromCursor(cursor);
        }
        return new ContentItem(ContentMapperKt.contentFromCursor(cursor), instance);
    };

    private ContentMappers() {
    }

    public static BatchOperation<ApiContent, ContentItem> contentMapper() {
        return CONTENT_MAPPER;
    }

    /** Reads the content row the cursor stands on. */
    public static BatchOperation<Cursor, ContentItem> contentListMapper() {
        return CONTENT_LIST_MAPPER;
    }
}
