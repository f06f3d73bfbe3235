/*
 * Pairs each of eight constants with a fixed string returned by getValue.
 */
package app.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    POST("post"),
    ARTICLE("article"),
    EVENT("event"),
    /**
     * VIDEO, VIDEO_PLAYLIST and PAGE carry strings unlike their lowercase names, so matching by
     * name() and matching by getValue give different results for them.
     */
    VIDEO("play_video"),
    VIDEO_PLAYLIST("play_video_playlist"),
    PAGE("content"),
    COMMUNITY("community"),
    LEARNING("learning");
    
    private static final EnumEntries<ContentType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ContentType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
