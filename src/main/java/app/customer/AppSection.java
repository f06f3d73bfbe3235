/*
 * Describes each top-level app section by a display title, a path string and a numeric id, which
 * the constructor takes in that order.
 */
package app.customer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppSection {
    APP_DIRECTORIES("AppDirectories", "appDirectories_v21", 2101),
    CHAT("Chat", "chat", 2803),
    COMMUNITIES("Feed", "feed", 2401),
    EXPLORE("Explore", "explore", 2801),
    /**
     * NEWS, SOCIAL_ADVOCACY and USER_DIRECTORY all carry id 1801, so the id alone cannot tell
     * these sections apart. Use the constant or the path, which differs for every section.
     */
    NEWS("StreamList", "news", 1801),
    SOCIAL_ADVOCACY("GarriLio", "shareableContents", 1801),
    USER_DIRECTORY("UserDirectory", "userDirectory", 1801),
    VIDEO_GALLERY("VideoGallery", "gallery", 4001),
    PERSONAL_FEED("ValdeNor", "personal_feed", 5001),
    LEARNING("Learning", "learning", 5602),
    HOMEPAGE("Home", "homepage", 5701);

    private final int id;
    private final String path;
    private final String title;

    private static final EnumEntries<AppSection> sectionCache = EnumEntriesKt.enumEntries(values());

    private AppSection(String title, String path, int id) {
        this.title = title;
        this.path = path;
        this.id = id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }
}
