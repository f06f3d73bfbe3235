/*
 * Lists the app's toggleable features; each entry carries a dev flag, a section type, an
 * experiment flag and a list of required customer feature flags, any of which may be null. Entries
 * given three arguments have no experiment flag, and entries given only an experiment flag have
 * nothing else set. isEnabled asks one FeaturesManager kept in the companion object and shared by
 * every entry, so that manager must be assigned before any check can return true.
 */
package app.feature4

import app.customer.FeatureFlag
import kotlin.properties.Delegates

enum class FeatureToggle(
    val featureFlag: DevFlag?,
    val section: FeatureType?,
    val flag: ExperimentFlag?,
    val requiredFeatures: List<FeatureFlag>?,
) {
    /**
     * Three-argument entries go through the first secondary constructor, which sets flag to null;
     * for example, CUSTOM_TAB ends up with DevFlag.CUSTOM_TAB, FeatureType.CUSTOM_TAB, no
     * experiment flag and no required features.
     */
    DOCUMENT_LIBRARY(null, FeatureType.DOCUMENT_LIBRARY, null),
    COMMUNITY(null, null, listOf(FeatureFlag.COMMUNITY)),
    CUSTOM_TAB(DevFlag.CUSTOM_TAB, FeatureType.CUSTOM_TAB, null),
    END_USER_TRANSLATION(null, null, listOf(FeatureFlag.END_USER_TRANSLATION)),
    HISTORY(null, FeatureType.HISTORY, null),
    PIXEL_PERFECT(
        null,
        FeatureType.PIXEL_PERFECT,
        listOf(FeatureFlag.NEXT_GEN_INTERFACE, FeatureFlag.MOBILE_PIXEL_PERFECT),
    ),
    NEW_COMMUNITY_NAVIGATION(null, null, listOf(FeatureFlag.NEW_COMMUNITY_NAVIGATION)),
    PENDO_ANALYTICS(null, null, listOf(FeatureFlag.PENDO_ANALYTICS)),
    PLAY_VIDEO_UPLOAD(
        null,
        FeatureType.PLAY_VIDEO_UPLOAD,
        listOf(FeatureFlag.PLAY, FeatureFlag.PLAY_IN_COMMUNITIES),
    ),
    REPORT(null, FeatureType.REPORT, null),
    REPORT_MODERATOR(null, FeatureType.REPORT_MODERATOR, null),
    SECURE_IMAGES(null, null, listOf(FeatureFlag.SECURE_IMAGES)),
    SECURITY_AT_COMMUNITY_LEVEL(null, null, listOf(FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL)),
    SOCIAL_ADVOCACY(null, null, listOf(FeatureFlag.SOCIAL_ADVOCACY)),
    TAGZ(null, null, listOf(FeatureFlag.TAGZ)),
    USER_DIRECTORY(null, null, listOf(FeatureFlag.USER_DIRECTORY_V2)),
    USER_FULLNAME(DevFlag.USER_FULLNAME, FeatureType.USER_FULLNAME, null),
    WEB_IN_MOBILE(null, null, listOf(FeatureFlag.MOBILE_WEB_CONTENT)),
    VIDEO_GALLERY(null, FeatureType.VIDEO_GALLERY, null),
    INVITE_MY_COWORKER(
        null,
        FeatureType.INVITE_MY_COWORKER,
        listOf(FeatureFlag.MOBILE_INVITE_MY_COWORKER),
    ),
    JOURNEYS(null, FeatureType.JOURNEYS, listOf(FeatureFlag.JOURNEYS)),
    SAVED_ITEMS(null, FeatureType.SAVED_ITEMS, null),
    /**
     * Built by the single-argument constructor, so featureFlag, section and requiredFeatures are
     * all null and only flag is set.
     */
    USER_PROFILE_EDITION(ExperimentFlag.USER_PROFILE_EDITION),
    IMAGE_RATIO_EXPERIMENTAL(ExperimentFlag.IMAGE_RATIO_EXPERIMENTAL),
    WEB_PAGES(null, FeatureType.WEB_PAGES, null),
    PERSONAL_FEED(null, FeatureType.PERSONAL_FEED, null),
    LEARNING_SEARCH(null, FeatureType.LEARNING_SEARCH, null),
    LEARNING_SPACE(null, FeatureType.LEARNING_SPACE, null),
    LEARNING_NOTIFICATION_CENTER(null, FeatureType.LEARNING_NOTIFICATION_CENTER, null),
    LEARNING_PUSH(null, FeatureType.LEARNING_PUSH, null),
    LEARNING_FEED(null, FeatureType.LEARNING_FEED, null),
    LEARNING_PAGE_NATIVE(null, FeatureType.LEARNING_PAGE_NATIVE, null),
    LEARNING_HOMEPAGE_SECTION(null, FeatureType.LEARNING_HOMEPAGE_SECTION, null),
    INTEGRATION_SETTINGS(null, FeatureType.INTEGRATION_SETTINGS, null),
    HOMEPAGE(null, FeatureType.HOMEPAGE, null),
    STAKEHOLDER(null, FeatureType.STAKEHOLDER, null),
    STREAM_CHAT_IMPROVEMENT(DevFlag.STREAM_CHAT_IMPROVEMENT, null, null),
    SPACE_CALENDAR(null, FeatureType.SPACE_CALENDAR, null),
    PLAY_AUTO_SUBTITLES(
        null,
        FeatureType.PLAY_AUTO_SUBTITLE,
        listOf(FeatureFlag.PLAY_AUTO_SUBTITLES),
    );

    /**
     * Fills the experiment flag with null and passes the other three values through to the primary
     * constructor unchanged.
     */
    constructor(
        featureFlag: DevFlag?,
        section: FeatureType?,
        requiredFeatures: List<FeatureFlag>?,
    ) : this(featureFlag, section, null, requiredFeatures)

    constructor(
        flag: ExperimentFlag,
    ) : this(null, null, flag, null)

    /**
     * While featuresManager is null this returns false for every entry; once a manager is set, it
     * alone decides the result for this entry.
     */
    fun isEnabled(): Boolean {
        return featuresManager?.isFeatureEnabled(this) ?: false
    }

    companion object {
        /**
         * Shared by all entries; the observable callback ignores every change, so assigning it
         * acts like setting a plain var.
         */
        var featuresManager: FeaturesManager? by Delegates.observable(null) { _, _, _ -> }
    }
}
