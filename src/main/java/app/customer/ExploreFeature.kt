/*
 * Describes features as a sealed hierarchy, each variant holding an id and a localized display
 * name plus a drawable icon and an optional app section. Most variants fix icon and section as
 * constants in the class body. ChatFeature, VideoGalleryFeature and WebpagesFeature also take a
 * configuration, and WebpagesFeature derives its icon from that configuration and has no section.
 * Callers can branch over every variant with an exhaustive when.
 */
package app.customer

import app.util3.LocalizedString
import app.di3.DrawableIds

sealed class ExploreFeature {

    abstract val id: String
    abstract val displayName: LocalizedString
    /**
     * Null only for WebpagesFeature among these variants, so code that maps features to sections
     * must handle a missing one.
     */
    abstract val feature: AppSection?
    abstract val icon: Int

    data class LearningFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        /**
         * Icon and section sit in the class body, so they are fixed per variant and, unlike id and
         * displayName, take no part in the generated equals, hashCode, toString or copy.
         */
        override val icon = DrawableIds.ic_learning
        override val feature = AppSection.LEARNING
    }

    data class ValdeNorFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_personal_feed
        override val feature = AppSection.PERSONAL_FEED
    }

    data class NewsFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_news
        override val feature = AppSection.NEWS
    }

    data class HomepageFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_homepage
        override val feature = AppSection.HOMEPAGE
    }

    data class GarriLioFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_social_advocacy
        override val feature = AppSection.SOCIAL_ADVOCACY
    }

    data class AppDirectoriesFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_app_directories
        override val feature = AppSection.APP_DIRECTORIES
    }

    /**
     * The configuration is a constructor property, so two chat entries with the same id but
     * different configurations are not equal.
     */
    data class ChatFeature(
        override val id: String,
        override val displayName: LocalizedString,
        val configuration: ChatConfiguration,
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_chat
        override val feature = AppSection.CHAT
    }

    data class UserDirectoryFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_user_directory
        override val feature = AppSection.USER_DIRECTORY
    }

    data class CommunitiesFeature(
        override val id: String,
        override val displayName: LocalizedString
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_communities
        override val feature = AppSection.COMMUNITIES
    }

    data class VideoGalleryFeature(
        override val id: String,
        override val displayName: LocalizedString,
        val configuration: VideoGalleryConfiguration
    ) : ExploreFeature() {
        override val icon = DrawableIds.ic_video_gallery
        override val feature = AppSection.VIDEO_GALLERY
    }

    data class WebpagesFeature(
        override val id: String,
        override val displayName: LocalizedString,
        val configuration: WebpagesConfiguration
    ) : ExploreFeature() {

        /**
         * Resolved once at construction from the configured icon name: "office-building" gives
         * ic_office_building, while an unlisted name falls back to ic_view_grid_plus, the same
         * drawable as the explicit "view-grid-plus" case.
         */
        override val icon = when (configuration.getIconName()) {
            "school-outline" -> DrawableIds.ic_school_outline
            "map-marker-outline" -> DrawableIds.ic_map_marker_outline
            "digital-assistant" -> DrawableIds.ic_digital_assistant
            "calendar-month-outline" -> DrawableIds.ic_calendar_month_outline
            "contacts-outline" -> DrawableIds.ic_contacts_outline
            "office-building" -> DrawableIds.ic_office_building

            "view-grid-plus" -> DrawableIds.ic_view_grid_plus
            else -> DrawableIds.ic_view_grid_plus
        }

        // A web page is no app section, so it has none to highlight.
        override val feature: AppSection? = null
    }

    /**
     * Hashes only the id and is recomputed on each read, so entries of different variants with
     * equal ids share this value even when their data-class hashCode differs.
     */
    val idHashCode get() = id.hashCode()
}
