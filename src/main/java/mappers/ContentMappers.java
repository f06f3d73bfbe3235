package mappers;

import app.content.model.ContentItem;

import com.calvinor.android.http.model.ApiContent;

import functional.BatchOperation;

/**
 * Maps the contents of a fetched page to the content items the legacy lists show. A fetched
 * content carries its instance details itself, so no separate instance is joined.
 */
public final class ContentMappers {

    private static final BatchOperation<ApiContent, ContentItem> CONTENT_MAPPER =
            content -> new ContentItem(content, null);

    private ContentMappers() {
    }

    public static BatchOperation<ApiContent, ContentItem> contentMapper() {
        return CONTENT_MAPPER;
    }
}
