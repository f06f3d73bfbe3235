/*
 * Converts between FeatureKind and ShortcutFeatureType in both directions, matching constants by
 * name. Both when expressions have no else branch, so adding a constant to either enum stops this
 * file from compiling until a branch is added. The two functions are inverses; for example,
 * FeatureKind.VIDEO becomes ShortcutFeatureType.VIDEO and then maps back to FeatureKind.VIDEO.
 */
package navigation.mapping

import app.feature2.FeatureKind
import app.homepage.shortcut.ShortcutFeatureType

/**
 * Maps each of the thirteen FeatureKind constants listed to the ShortcutFeatureType of the same
 * name; no branch returns null.
 */
internal fun FeatureKind.toSectionType(): ShortcutFeatureType = when (this) {
    FeatureKind.CHAT -> ShortcutFeatureType.CHAT
    FeatureKind.CONTENT_STREAM -> ShortcutFeatureType.CONTENT_STREAM
    FeatureKind.COMMUNITIES -> ShortcutFeatureType.COMMUNITIES
    FeatureKind.APP_DIRECTORY -> ShortcutFeatureType.APP_DIRECTORY
    FeatureKind.HISTORY -> ShortcutFeatureType.HISTORY
    FeatureKind.INVITE_MY_COLLEAGUES -> ShortcutFeatureType.INVITE_MY_COLLEAGUES
    FeatureKind.JOURNEYS -> ShortcutFeatureType.JOURNEYS
    FeatureKind.LEARNING -> ShortcutFeatureType.LEARNING
    FeatureKind.USER_DIRECTORY -> ShortcutFeatureType.USER_DIRECTORY
    FeatureKind.PERSONAL_FEED -> ShortcutFeatureType.PERSONAL_FEED
    FeatureKind.SAVED_ITEMS -> ShortcutFeatureType.SAVED_ITEMS
    FeatureKind.SOCIAL_ADVOCACY -> ShortcutFeatureType.SOCIAL_ADVOCACY
    FeatureKind.VIDEO -> ShortcutFeatureType.VIDEO
}

/**
 * Reverses toSectionType: for every branch, applying one function after the other gives back the
 * starting value; for example, HISTORY maps to HISTORY and back again.
 */
internal fun ShortcutFeatureType.toSectionKey(): FeatureKind = when (this) {
    ShortcutFeatureType.CHAT -> FeatureKind.CHAT
    ShortcutFeatureType.CONTENT_STREAM -> FeatureKind.CONTENT_STREAM
    ShortcutFeatureType.COMMUNITIES -> FeatureKind.COMMUNITIES
    ShortcutFeatureType.APP_DIRECTORY -> FeatureKind.APP_DIRECTORY
    ShortcutFeatureType.HISTORY -> FeatureKind.HISTORY
    ShortcutFeatureType.INVITE_MY_COLLEAGUES -> FeatureKind.INVITE_MY_COLLEAGUES
    ShortcutFeatureType.JOURNEYS -> FeatureKind.JOURNEYS
    ShortcutFeatureType.LEARNING -> FeatureKind.LEARNING
    ShortcutFeatureType.USER_DIRECTORY -> FeatureKind.USER_DIRECTORY
    ShortcutFeatureType.PERSONAL_FEED -> FeatureKind.PERSONAL_FEED
    ShortcutFeatureType.SAVED_ITEMS -> FeatureKind.SAVED_ITEMS
    ShortcutFeatureType.SOCIAL_ADVOCACY -> FeatureKind.SOCIAL_ADVOCACY
    ShortcutFeatureType.VIDEO -> FeatureKind.VIDEO
}
