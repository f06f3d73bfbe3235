package items

import app.core.fn.ActionCallback
import app.journey.Enrollment
import ui.resourceitem.ResourceItem

/**
 * A row of the journeys tab (journey.screen.ScreenStateMapper): one enrollment as its journey's
 * title, description and progress, the progress being the enrollment's percentage.
 */
object EnrollmentItem {
    fun of(enrollment: Enrollment, onClick: ActionCallback): ResourceItem = ResourceItem.Journeys(
        resourceItemId = enrollment.id.value,
        isEnabled = true,
        onClick = onClick,
        title = enrollment.journeyTitle.value,
        excerpt = enrollment.journeyDescription?.value,
        progressAsValue = enrollment.globalProgress / 100f,
        progressAsText = "${enrollment.globalProgress}%",
    )
}
