/*
 * Models the homepage feature's sections as read from the mobile configuration. Each section kind
 * is a subtype with a nullable id, and some also carry nullable settings of their own type. Every
 * property defaults to null, so a section that lacks a key still decodes.
 */
package homepage.section

import app.api.serializer.MobileConfigurationSerializer
import kotlinx.serialization.Serializable

/**
 * One section of the homepage feature; MobileConfigurationSerializer picks the subtype from the
 * "type" field, and a type it does not know decodes as Unknown.
 */
@Serializable(with = MobileConfigurationSerializer::class)
sealed class ApiHomepageSection {
    /**
     * Every subtype gives this a null default, so a section sent without an id still decodes.
     */
    abstract val id: String?

    @Serializable
    data class Welcome(override val id: String? = null) : ApiHomepageSection()

    @Serializable
    data class Alert(
        override val id: String? = null,
        val settings: ApiAlertSettings? = null
    ) : ApiHomepageSection()

    @Serializable
    data class DirectoryShortcut(
        override val id: String? = null,
        val settings: ApiShortcutSettings? = null
    ) : ApiHomepageSection()

    @Serializable
    data class CallToAction(
        override val id: String? = null,
        val settings: ApiCallToActionSettings? = null
    ) : ApiHomepageSection()

    @Serializable
    data class ContentStream(
        override val id: String? = null,
        val settings: ApiContentStreamSettings? = null
    ) : ApiHomepageSection()

    @Serializable
    data class ValdeNor(override val id: String? = null) : ApiHomepageSection()

    @Serializable
    data class LearningCurrentTraining(override val id: String? = null) : ApiHomepageSection()

    /**
     * The only subtype that keeps a type string; the others hold just their id and, for some,
     * their settings.
     */
    @Serializable
    data class Unknown(
        override val id: String? = null,
        val type: String? = null
    ) : ApiHomepageSection()
}
