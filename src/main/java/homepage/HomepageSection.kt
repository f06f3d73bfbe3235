/*
 * Kinds of homepage section, each carrying an id plus the data its kind needs.
 */
package homepage

import app.calltoaction.section.CallToActionData
import app.error.LocalizedString
import app.home2.ViewMode
import app.image2.ImageData

sealed class HomepageSection {

    /**
     * Shared by every subclass, so code can read id from any section without checking its kind.
     */
    abstract val id: String

    data class AlertInfo(
        override val id: String,
        val contentTypeId: String
    ) : HomepageSection()

    data class CallToAction(
        override val id: String,
        val callToActionData: CallToActionData
    ) : HomepageSection() {

        @Suppress("ConstPropertyName")
        companion object {

            /**
             * Bitwise OR of the listed constants; being const val, it is evaluated at compile
             * time, so each operand must itself be a compile-time integer constant.
             */
            const val flags = ImageData.DEFAULT_VALUE or
                    LocalizedString.DEFAULT_LIMIT or
                    LocalizedString.DEFAULT_LIMIT
        }
    }

    data class DirectoryShortcut(
        override val id: String,
        val directoryId: String?
    ) : HomepageSection()

    data class LearningCurrentTraining(
        override val id: String
    ) : HomepageSection()

    data class ContentStream(
        override val id: String,
        val streamId: String,
        val viewMode: ViewMode
    ) : HomepageSection()

    data class ValdeNor(
        override val id: String
    ) : HomepageSection()

    data class Welcome(
        override val id: String
    ) : HomepageSection()
}
