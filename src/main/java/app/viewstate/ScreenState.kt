package app.viewstate

import app.text.ResourceOrString
import app.topbar.TopAppBarState
import enrollment.EnrollmentStatus
import journeys.skeleton.UiJourneysSkeleton
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import ui.snackbar.UiSnackbar

/**
 * What the enrollment item details screen draws: skeletons until the item is known, then its
 * header, its resource with its status, the acknowledge button and an error snackbar.
 */
sealed class ScreenState {
    abstract val uiTopNavigation: TopAppBarState?

    data class Loading(
        override val uiTopNavigation: TopAppBarState?,
        val items: List<UiJourneysSkeleton> = listOf(UiJourneysSkeleton.Loading.Column),
    ) : ScreenState()

    data class Data(
        override val uiTopNavigation: TopAppBarState?,
        val info: HeaderSection?,
        val resourceItem: StatusSection?,
        val acknowledgeButton: AcknowledgeButton?,
        val errorMessage: UiSnackbar?,
    ) : ScreenState()
}

/**
 * The item's header: its subject, its message (cut to [CollapseButton.maxLines]) and the sender
 * and send date on one line.
 */
data class HeaderSection(
    val subtitle1: ResourceOrString?,
    val title: CollapseButton?,
    val primaryInfo: ResourceOrString?,
    val secondaryInfo: ResourceOrString?,
)

/**
 * The button is built from whether the text overflows its lines.
 */
data class CollapseButton(
    val text: ResourceOrString,
    val maxLines: Int,
    val buttonProvider: ((Boolean) -> UiButton?)?,
)

data class StatusSection(
    val item: ResourceItem,
    val accessory: EnrollmentStatus?,
)

data class AcknowledgeButton(
    val isAcknowledged: Boolean,
    val button: UiButton,
)
