/*
 * Defines the stored form of homepage sections as a closed set of serializable variants, each
 * carrying an id plus its own fields. kotlinx.serialization tags each variant with its fixed
 * SerialName, so stored data stays readable when Kotlin classes are renamed or moved, but changing
 * a SerialName stops older records from decoding.
 */
package app.homepage.config

import app.storage.model.DbLocalizedString3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import storage.common.SerializedDbImage

@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbHomepageSection")
sealed class DbHomepageSection {
    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.Welcome")
    data class Welcome(
        val id: String,
    ) : DbHomepageSection()

    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.Alert")
    data class Alert(
        val id: String,
        val typeId: String,
        val name: DbLocalizedString3
    ) : DbHomepageSection()

    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.LearningCurrentTraining")
    data class LearningCurrentTraining(
        val id: String,
    ) : DbHomepageSection()

    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.ValdeNor")
    data class ValdeNor(
        val id: String,
    ) : DbHomepageSection()

    /**
     * Only description, url and image may be absent; the colors are plain strings and are not
     * checked here.
     */
    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.CallToAction")
    data class CallToAction(
        val id: String,
        val title: DbLocalizedString3,
        val description: DbLocalizedString3?,
        val url: String?,
        val backgroundColor: String,
        val textColor: String,
        val image: SerializedDbImage?
    ) : DbHomepageSection()

    /**
     * Records stored without displayMode decode as LIST, so older data without the field still
     * loads.
     */
    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.ContentStream")
    data class ContentStream(
        val id: String,
        val streamId: String,
        val displayMode: DbHomepageContentStreamDisplayMode = DbHomepageContentStreamDisplayMode.LIST
    ) : DbHomepageSection()

    @Serializable
    @SerialName("com.calvinor.storage.features.configuration.DbHomepageSection.DirectoryShortcut")
    data class DirectoryShortcut(
        val id: String,
        val directoryId: String?,
        val directoryName: DbLocalizedString3?,
        val thumbnail: String?
    ) : DbHomepageSection()
}
