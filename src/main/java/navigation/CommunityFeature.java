/*
 * Enumerates the community feature identifiers that FeatureFlag entries list in their features; a
 * constant carries no data beyond its name and ordinal.
 */
package navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommunityFeature {
    COMMUNITY,
    SOCIAL_ADVOCACY,
    PENDO_ANALYTICS,
    TAGZ,
    USER_DIRECTORY_V2,
    END_USER_TRANSLATION,
    MOBILE_WEB_CONTENT,
    NEW_COMMUNITY_NAVIGATION,
    SECURE_IMAGES,
    SECURITY_AT_COMMUNITY_LEVEL,
    MOBILE_INVITE_MY_COWORKER,
    JOURNEYS,
    PLAY,
    PLAY_IN_COMMUNITIES,
    PLAY_AUTO_SUBTITLES,
    NEXT_GEN_INTERFACE,
    MOBILE_PIXEL_PERFECT,
    MOBILE_HIDE_NATIVE_SEARCH,
    MOBILE_HIDE_DEFAULT_WEB_VERSION,
    MOBILE_NATIVE_MICRO_APP,
    MULTI_REACTION;

    /**
     * Kotlin entries list built from values(), in declaration order.
     */
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
