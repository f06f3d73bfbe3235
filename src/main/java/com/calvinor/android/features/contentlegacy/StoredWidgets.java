package com.calvinor.android.features.contentlegacy;

import app.content.model.ContentBlock;

import java.util.List;

/** The widget lists' look-up of their widget among a content's stored blocks (ContentRepository.getStreamLiveData). */
final class StoredWidgets {

    private StoredWidgets() {
    }

    /** The block of the given class and widget id, or null when the content holds none. */
    static <T extends ContentBlock> T find(List<ContentBlock> blocks, Class<T> type, String widgetId) {
        for (ContentBlock block : blocks) {
            if (type.isInstance(block) && block.getId().equals(widgetId)) {
                return type.cast(block);
            }
        }
        return null;
    }
}
