/*
 * Lists feature flags as bare constants with no attached key, unlike FeatureBlocker. A flag is
 * identified only by its constant name or its ordinal, so renaming or reordering the constants
 * changes that identity.
 */
package app.customer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureFlag {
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
    MOBILE_HIDE_NATIVE_SEARCH,
    MOBILE_HIDE_WEB_VERSION,
    JOURNEYS,
    PLAY,
    PLAY_IN_COMMUNITIES,
    PLAY_AUTO_SUBTITLES,
    NEXT_GEN_INTERFACE,
    MOBILE_PIXEL_PERFECT,
    MOBILE_NATIVE_MICRO_APP,
    MULTI_REACTION;
    private static final EnumEntries<FeatureFlag> featureCache = EnumEntriesKt.enumEntries(values());
}
