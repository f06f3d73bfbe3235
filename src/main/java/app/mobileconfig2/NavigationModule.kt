/*
 * Defines the navigation module kinds as a closed set of data classes, each carrying an id and a
 * localized display name, with some adding a configuration or a list of home sections. Code that
 * handles a NavigationModule can use an exhaustive when over the subclasses, and can read
 * displayName through the base without knowing the kind. Each subclass fixes its own ModuleIcon
 * and ModuleType in private body properties. Only Webpages derives its icon from data, by reading
 * the icon name in its configuration. Constructors are internal, so only code in the same Kotlin
 * module can create instances.
 */
package app.mobileconfig2

import app.error.LocalizedString
import app.home2.FeedItem as ModuleSection
import app.mc.model.ModuleIcon

sealed class NavigationModule {
    abstract val displayName: LocalizedString

    data class AppDirectories internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        /**
         * Because icon and type are declared in the body rather than the constructor, they are
         * left out of the generated equals, hashCode, copy and componentN functions, so two
         * modules with the same id and displayName compare equal; the same holds in every subclass
         * below.
         */
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_APP_DIRECTORIES
        private val type: ModuleType = ModuleType.APP_DIRECTORIES
        override fun toString(): String = "AppDirectories(id=$id, displayName=$displayName)"
    }

    /**
     * Besides id and name, Chat needs an ApiKey, which takes part in its equality and in copy.
     */
    data class Chat internal constructor(
        val id: String,
        override val displayName: LocalizedString,
        val configuration: ApiKey
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_CHAT
        private val type: ModuleType = ModuleType.CHAT
        override fun toString(): String = "Chat(id=$id, displayName=$displayName, configuration=$configuration)"
    }

    data class Communities internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_COMMUNITIES
        private val type: ModuleType = ModuleType.COMMUNITIES
        override fun toString(): String = "Communities(id=$id, displayName=$displayName)"
    }

    /**
     * Sections are home FeedItem values imported under the alias ModuleSection; an empty list is
     * accepted as is.
     */
    data class Homepage internal constructor(
        val id: String,
        override val displayName: LocalizedString,
        val sections: List<ModuleSection>
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_HOMEPAGE
        private val type: ModuleType = ModuleType.HOMEPAGE
        override fun toString(): String = "Homepage(id=$id, displayName=$displayName, sections=$sections)"
    }

    data class Learning internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_LEARNING
        private val type: ModuleType = ModuleType.LEARNING
        override fun toString(): String = "Learning(id=$id, displayName=$displayName)"
    }

    data class News internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_NEWS
        private val type: ModuleType = ModuleType.NEWS
        override fun toString(): String = "News(id=$id, displayName=$displayName)"
    }

    data class ValdeNor internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_FEED
        private val type: ModuleType = ModuleType.PERSONAL_FEED
        override fun toString(): String = "ValdeNor(id=$id, displayName=$displayName)"
    }

    data class GarriLio internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_SOCIAL_ADVOCACY
        private val type: ModuleType = ModuleType.SOCIAL_ADVOCACY
        override fun toString(): String = "GarriLio(id=$id, displayName=$displayName)"
    }

    data class UserDirectory internal constructor(
        val id: String,
        override val displayName: LocalizedString
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_USER_DIRECTORY
        private val type: ModuleType = ModuleType.USER_DIRECTORY
        override fun toString(): String = "UserDirectory(id=$id, displayName=$displayName)"
    }

    /**
     * VideoGallery takes its configuration as SiteIds, and, as in Chat and Webpages, that value
     * joins id and displayName in equals and hashCode.
     */
    data class VideoGallery internal constructor(
        val id: String,
        override val displayName: LocalizedString,
        val configuration: SiteIds
    ) : NavigationModule() {
        private val icon: ModuleIcon = ModuleIcon.IC_FEATURE_MODULE_VIDEO
        private val type: ModuleType = ModuleType.VIDEO_GALLERY
        override fun toString(): String = "VideoGallery(id=$id, displayName=$displayName, configuration=$configuration)"
    }

    /**
     * The icon is picked once, when the object is built, by an exact case-sensitive match on
     * configuration.iconName: for example "school-outline" gives IC_SCHOOL_OUTLINE and
     * "contacts-outline" gives IC_CONTACTS, while "School-Outline" or "calendar" reach the else
     * branch. Since the when is a property initializer, calling copy with a new configuration
     * computes the icon again.
     */
    data class Webpages internal constructor(
        val id: String,
        override val displayName: LocalizedString,
        val configuration: WebpagesConfiguration
    ) : NavigationModule() {
        // Unknown icon names fall back to the grid icon.
        private val icon: ModuleIcon =
            when (configuration.iconName) {
                "calendar-month-outline" -> ModuleIcon.IC_CALENDAR_MONTH_OUTLINE
                "office-building" -> ModuleIcon.IC_OFFICE_BUILDING
                "school-outline" -> ModuleIcon.IC_SCHOOL_OUTLINE
                "digital-assistant" -> ModuleIcon.IC_DIGITAL_ASSISTANT
                "contacts-outline" -> ModuleIcon.IC_CONTACTS
                "map-marker-outline" -> ModuleIcon.IC_MAP_MARKER_OUTLINE
                "view-grid-plus" -> ModuleIcon.IC_VIEW_GRID_PLUS
                else -> ModuleIcon.IC_VIEW_GRID_PLUS
            }
        /**
         * As in every subclass, the printed text lists only constructor values, never the derived
         * icon or type.
         */
        override fun toString(): String = "Webpages(id=$id, displayName=$displayName, configuration=$configuration)"
    }
}
