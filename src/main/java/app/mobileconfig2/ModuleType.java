/*
 * Each module constant carries a label, a key and an int code, which the private constructor
 * stores in final fields. ENTRIES wraps values() through EnumEntriesKt.enumEntries.
 */
package app.mobileconfig2;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum ModuleType {
    APP_DIRECTORIES("AppDirectories", "appDirectories_v21", 2101),
    CHAT("Chat", "chat", 2803),
    COMMUNITIES("Feed", "feed", 2401),
    EXPLORE("Explore", "explore", 2801),
    NEWS("StreamList", "news", 1801),
    SOCIAL_ADVOCACY("GarriLio", "shareableContents", 1801),
    USER_DIRECTORY("UserDirectory", "userDirectory", 1801),
    VIDEO_GALLERY("VideoGallery", "gallery", 4001),
    PERSONAL_FEED("ValdeNor", "personal_feed", 5001),
    LEARNING("Learning", "learning", 5602),
    HOMEPAGE("Home", "homepage", 5701);

    private final String label;
    private final String key;
    /**
     * Codes need not be unique: NEWS, SOCIAL_ADVOCACY and USER_DIRECTORY all use 1801, so a code
     * alone cannot select one constant.
     */
    private final int code;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    ModuleType(String label, String key, int code) {
        this.label = label;
        this.key = key;
        this.code = code;
    }
}
