package app.feature2

import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.media.DirectoryEntryType

/**
 * Every variant exposes an id, so lists of mixed features can be keyed without matching on the
 * subtype.
 */
sealed class Feature {
    abstract val id: String

    /**
     * AppFeature class primary constructor.
     *
     * @property id identifier of the AppFeature
     * @property type kind of the feature
     */
    data class AppFeature(
        override val id: String,
        val type: FeatureKind?
    ) : Feature()

    /**
     * ModuleFeature class primary constructor.
     *
     * @property id identifier of the ModuleFeature
     * @property type kind of the feature
     * @property title title of the feature
     */
    data class ModuleFeature(
        override val id: String,
        val type: FeatureKind?,
        val title: LocalizedString?
    ) : Feature()

    /**
     * Directory class primary constructor.
     *
     * @property id identifier of the Directory
     * @property name name of the directory
     * @property link link of the directory
     * @property thumbnail thumbnail of the directory
     * @property directoryType type of the directory
     */
    data class Directory(
        override val id: String,
        val name: OptionalLocalizedString?,
        val link: OptionalLocalizedString?,
        val thumbnail: String?,
        val directoryType: DirectoryEntryType?,
    ) : Feature()

    /**
     * NO_TYPE is a plain Int constant that none of these variants reads; their type fields are
     * nullable FeatureKind values.
     */
    companion object {
        const val NO_TYPE = 0
    }
}
