/*
 * Turns a ZalbeRen into a ResourceItem.BadgeItem: text fields become resource strings, the image
 * becomes a web thumbnail whose load errors go to logError, the learning type picks an
 * icon-and-label badge, and the due date picks a day-count badge. The local isOverdue flag is
 * written inside the due-date lambda, which works because named arguments are evaluated in the
 * order written, before the final isOverdue argument reads it.
 */
package app.course

import app.content13.LearningType
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.StringResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors
import app.image2.ImageData
import app.zalberen.ZalbeRen
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.modifiers.ImageAsyncState
import badge.BadgeContent
import kotlin.math.abs
import l1.d_2
import n81.a_2
import n81.g_2
import n81.o_2
import ui.resourceitem.ResourceItem

/**
 * Zero maps to a fixed string; any other count, negative included, uses its absolute value passed
 * twice, so -3 and 3 give the same text.
 */
private fun countLabel(count: Int): ResourceOrString {
    return if (count == 0) {
        ResourceOrString.b(ResourceIds.m4)
    } else {
        ResourceOrString.a(
            StringResourceIds.g,
            abs(count),
            abs(count)
        )
    }
}

fun ZalbeRen.toUiModel(onClick: () -> Unit): ResourceItem {
    val learning = this
    // Set only when the due date has already passed.
    var isOverdue = false
    // Progress is divided by 100, so 50 becomes 0.5, while 0 or a missing value yields null.
    return ResourceItem.BadgeItem(
        resourceItemId = learning.learningId.a(),
        onClick = onClick,
        title = learning.title.a()?.let(ResourceOrString::c),
        mainCategoryTitle = learning.mainCategoryTitle?.a()?.let(ResourceOrString::c),
        thumbnail = learning.image?.let { image ->
            ImageContent.WebImage(
                url = image.url,
                onState = ImageAsyncState { state, throwable ->
                    image.logError(learning, state, throwable)
                }
            )
        },
        typeBadge = when (learning.type) {
            LearningType.TRAINING_COURSE ->
                BadgeContent.ImageWithText(
                    badgeIcon = ImageContent.ResourceIcon(DrawableIds.B4),
                    text = ResourceOrString.b(ResourceIds.pl)
                )

            LearningType.LEARNING_PATH ->
                BadgeContent.ImageWithText(
                    badgeIcon = ImageContent.ResourceIcon(DrawableIds.D2),
                    text = ResourceOrString.b(ResourceIds.h7)
                )

            LearningType.RECOMMENDATION_QUIZ ->
                BadgeContent.ImageWithText(
                    badgeIcon = ImageContent.ResourceIcon(DrawableIds.C3),
                    text = ResourceOrString.b(ResourceIds.j7)
                )
        },
        progress = learning.progress?.let { it / 100f }?.takeIf { it != 0f },
        badge = learning.takeIf { it.isRecommended && it.dueDate == null }?.let {
            // Shown only for recommended items with no due date, so it never appears alongside the
            // due-date badge.
            BadgeContent.Image(
                ImageContent.ResourceIcon(DrawableIds.D4)
            )
        },

        dueDateBadge = learning.dueDate?.let { dueDateInstant ->

            val clock = a_2
            // The day count uses one clock reading, while each comparison below reads the clock
            // again.
            val daysUntilInstant = g_2.a(
                dueDateInstant,
                clock.a(),
                o_2.Companion.a()
            )

            if (dueDateInstant >= clock.a()) {
                     BadgeContent.ImageWithText(
                        badgeIcon = ImageContent.ResourceIcon(DrawableIds.s0),
                        text = countLabel(daysUntilInstant)
                     )

            } else if (dueDateInstant < clock.a()) {
                    // Past due dates use the r0 icon instead of s0 and flag the item as overdue.
                    isOverdue = true
                    BadgeContent.ImageWithText(
                        badgeIcon = ImageContent.ResourceIcon(DrawableIds.r0),
                        text = countLabel(daysUntilInstant)
                    )
                } else {
                    null
                }
        },
        isOverdue = isOverdue
    )
}

/**
 * Builds a message from the image URL, the item's class name and the throwable's message, sends it
 * to the monitor when one is registered, and passes it as text to qb1.a_2.h either way.
 */
private fun ImageData.logError(learning: ZalbeRen, state: d_2, throwable: Throwable) {
    val msg = ImageUrlErrors.imageUrlError(
        url = url,
        displayTitle = learning::class.simpleName,
        errorDetails = throwable.message
    )
    ErrorMonitorHolder.monitor?.setListener(msg)
    qb1.a_2.h(msg.toString())
}
