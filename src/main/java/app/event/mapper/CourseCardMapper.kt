/*
 * Builds a vertical badge card for a learning item from its title, main category title, image,
 * learning type and progress, and wires in the two supplied click callbacks. Optional inputs that
 * are absent become null fields on the card. The image state callback routes image problems to
 * logError, which reports them to the registered error monitor when one exists.
 */
package app.event.mapper

import app.content13.ContentItem
import app.core.fn.ActionCallback
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.error2.AppError
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors
import app.error2.LogManager
import app.feed.content.UiResourceItemHeader
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.modifiers.ImageAsyncState
import app.content13.LearningType
import badge.BadgeContent
import app.ui.resourceitem.ResourceItem
import app.image2.ImageData
import l1.d_2

fun ContentItem.Learning.buildCourseCard(
    headerData: UiResourceItemHeader,
    onClick: ActionCallback,
    onLearningStartClick: ActionCallback,
): ResourceItem.BadgeItem.BadgeMedia {

    // Image load failures are reported and logged
    val media = this.image?.let { image ->
        ImageContent.WebImage(
            url = image.url,
            onState = ImageAsyncState(
                success = { d: d_2, r: Throwable -> logError(image, this, d, r) }
            )
        )
    }

    // get() may yield null, and then the card has no heading; the subheading also drops out when
    // mainCategoryTitle itself is null.
    val heading = this.title.get()?.let { ResourceOrString.of(it) }
    val subheading = this.mainCategoryTitle?.get()?.let { ResourceOrString.of(it) }

    // Training courses and learning paths get an icon-and-text badge; recommendation quizzes get
    // none.
    val badges = when (this.learningType) {
        LearningType.TRAINING_COURSE -> BadgeContent.ImageWithText(
            ImageContent.ResourceIcon(DrawableIds.trainingCourseIcon),
            ResourceOrString.ofResource(ResourceIds.trainingCourseLabel)
        )

        LearningType.LEARNING_PATH -> BadgeContent.ImageWithText(
            ImageContent.ResourceIcon(DrawableIds.learningPathIcon),
            ResourceOrString.ofResource(ResourceIds.learningPathLabel)
        )

        LearningType.RECOMMENDATION_QUIZ -> null
    }

    val percent = this.progress?.let {
        // Progress is divided by 100 into a fraction, so 45 becomes 0.45f; a null progress leaves
        // the card's progress null.
        it.toFloat() / 100.0f
    }

    val startLabel = ResourceOrString.ofResource(ResourceIds.startLearningLabel)

    return ResourceItem.BadgeItem.BadgeMedia.VerticalBadge(
        id = id.id,
        onClick = onClick,
        heading = heading,
        subHeading = subheading,
        mediaContent = media,
        badges = badges,
        progress = percent,
        headerData = headerData,
        startLearningLabel = startLabel,
        onLearningStartClick = onLearningStartClick
    )
}

private fun logError(
    image: ImageData,
    course: ContentItem.Learning,
    d: d_2,
    r: Throwable
) {
    // The error carries the image URL, the throwable's message and the item's runtime class name;
    // with no registered monitor, it is not handed to one.
    val monitor: LogManager? = ErrorMonitorHolder.getMonitor()
    val appError: AppError =
        ImageUrlErrors.imageUrlError(image.url, cause = r.message, title = course::class.simpleName)
    monitor?.setListener(appError)
    qb1.a_2.a.h(appError.toString())
}
