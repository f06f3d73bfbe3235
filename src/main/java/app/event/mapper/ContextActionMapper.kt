/*
 * Turns a feed activity into the context line shown above it. toContextType first picks a
 * ContentKind from the pair of activity type and content item type, and returns null for pairs it
 * does not cover. buildContextAction then maps that kind to a UiClickableText with a localized
 * label. For kinds that can name a parent, the label includes the parent's name. That name becomes
 * clickable text only for community or space parents, and a click hands the parent to the supplied
 * next callback. The parent is dropped when it matches the currently shown parent id, which gives
 * the plain label instead.
 */
package app.event.mapper

import app.content13.Activity2
import app.content13.ContentItem
import app.content13.ContentParent
import app.core.fn.Next
import app.di3.ResourceIds
import app.feed.content.ContentKind
import app.feed.content.ContentKind.Unknown
import app.feed.content.UiClickableText
import app.post.vote.ContentType
import app.text.ResourceOrString

/**
 * Each of these nine helpers only forwards the parent to next; the branches below differ only in
 * which one they call, so the navigation outcome is the same for all of them.
 */
private fun runStudyAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runExamAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runProgramAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runReviewAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runSectionAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runGroupAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runDateAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runCourseAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)
private fun runLessonAction(next: Next<ContentParent>, parentId: ContentParent) = next(parentId)

/**
 * Chooses the kind from the activity type first, then from the item's own subtype; any pairing not
 * listed gives null. For example, a Share of a Post whose type is IDEA gives ContentFormat.Idea, a
 * Share of an Event gives null, and an Enrollment gives Learning whatever the item is.
 */
fun ContentItem.toContextType(): ContentKind? = when (publication) {
    is Activity2.Comment -> when (this@toContextType) {
        is ContentItem.Article -> ContentKind.Content.Article
        is ContentItem.Event -> ContentKind.Content.Event
        is ContentItem.Page -> ContentKind.Content.Page(contentType = contentType)
        is ContentItem.Post -> ContentKind.Content.Post
        else -> null
    }

    is Activity2.Follow -> when (this@toContextType) {
        is ContentItem.Space -> ContentKind.CommunityKind.Community
        else -> null
    }

    is Activity2.New -> when (this@toContextType) {
        is ContentItem.Space -> Unknown
        else -> null
    }

    is Activity2.Share -> when (this@toContextType) {
        is ContentItem.Post -> when (type) {
            // Only IDEA and QUESTION get their own format; every other post type falls back to
            // ContentFormat.Post.
            ContentType.IDEA -> ContentKind.ContentFormat.Idea
            ContentType.QUESTION -> ContentKind.ContentFormat.Question
            else -> ContentKind.ContentFormat.Post
        }

        is ContentItem.Page -> ContentKind.ContentFormat.Page(
            contentType = contentType
        )

        else -> null
    }

    is Activity2.Attendee -> when (this@toContextType) {
        is ContentItem.Event -> ContentKind.Attendee
        else -> null
    }

    is Activity2.Enrollment -> when (this@toContextType) {
        else -> ContentKind.LearningKind.Learning
    }

    is Activity2.Unknown -> null
}

/**
 * Returns null only for the Learning kind; every other kind yields a label, and only the
 * parent-aware kinds can add clickable text and a click handler. The receiver's parent is read
 * here, so the same kind gives different results for activities with and without a parent.
 */
fun Activity2.buildContextAction(
    contextType: ContentKind,
    currentParentId: String?,
    next: Next<ContentParent>?,
): UiClickableText? {
    // The parent is not shown again when it is the one currently displayed
    val parent = this.parent
        ?.takeUnless { currentParentId != null && currentParentId == it.id.id }

    // Example: with currentParentId "42" and a parent whose id.id is "42", parent becomes null and
    // an Article gets the plain articleContext label; with currentParentId null the parent is
    // always kept.
    return when (contextType) {
        ContentKind.Content.Article -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.articleContextWithParent, parent.name)
                // clickableText and onClick are decided separately: the name is marked clickable
                // only for Community or Space parents, while onClick is set whenever next is
                // supplied, even if clickableText is null.
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    // next!! cannot throw here because next is a parameter and this lambda is only
                    // built after the takeIf above confirmed it is non-null.
                    val action: () -> Unit = { runStudyAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                // Without a parent there is nothing to click, so both clickableText and onClick
                // stay null.
                val eventLabel = ResourceOrString.ofResource(ResourceIds.articleContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Same parent pattern as Article, with the event label resources and runExamAction.
        ContentKind.Content.Event -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.eventContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runExamAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.eventContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        is ContentKind.Content.Page -> {
            // Page ignores the parent entirely and varies its label only on the contentType that
            // toContextType copied into the kind.
            val contentTypeSuffix = contextType.contentType

            // A null, empty or whitespace-only contentType such as " " falls back to the generic
            // pageContext label; a value such as "Wiki" is passed as the format argument of
            // pageContextWithType.
            if (!contentTypeSuffix.isNullOrBlank()) {
                val eventLabel =
                    ResourceOrString.ofResource(ResourceIds.pageContextWithType, contentTypeSuffix)
                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.pageContext)
                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Same parent pattern, with the post label resources and runProgramAction.
        ContentKind.Content.Post -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.postContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runProgramAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.postContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }
        // Community, Unknown and Attendee show a fixed label and never use the parent or next.
        ContentKind.CommunityKind.Community -> {
            val eventLabel = ResourceOrString.ofResource(ResourceIds.communityContext)

            UiClickableText(text = eventLabel, clickableText = null, onClick = null)
        }

        // toContextType produces Unknown only for a New activity on a Space, so this is the label
        // for that pairing.
        Unknown -> {
            val eventLabel = ResourceOrString.ofResource(ResourceIds.newItemContext)

            UiClickableText(text = eventLabel, clickableText = null, onClick = null)
        }
        // Reached for a shared post whose type is neither IDEA nor QUESTION; same parent pattern
        // with runReviewAction.
        ContentKind.ContentFormat.Post -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.postFormatContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runReviewAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.postFormatContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Shared IDEA posts; same parent pattern with runSectionAction.
        ContentKind.ContentFormat.Idea -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.ideaContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runSectionAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.ideaContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Shared QUESTION posts; same parent pattern with runGroupAction.
        ContentKind.ContentFormat.Question -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.questionContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runGroupAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.questionContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        is ContentKind.ContentFormat.Page -> {
            // Unlike Content.Page, this shared-page kind uses the parent and ignores its own
            // contentType.
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.pageFormatContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runDateAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.pageFormatContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Same parent pattern with the article-format resources and runCourseAction.
        ContentKind.ContentFormat.Article -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.articleFormatContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runCourseAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.articleFormatContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }

        // Same parent pattern with the event-format resources and runLessonAction.
        ContentKind.ContentFormat.Event -> {
            if (parent != null) {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.eventFormatContextWithParent, parent.name)
                val parentEvaluable = ResourceOrString.ofText(parent.name)
                    .takeIf { parent.isEligible() }
                val parentAction = parent.takeIf { next != null }?.let {
                    val action: () -> Unit = { runLessonAction(next!!, parent) }
                    action
                }

                UiClickableText(
                    text = eventLabel,
                    clickableText = parentEvaluable,
                    onClick = parentAction
                )
            } else {
                val eventLabel = ResourceOrString.ofResource(ResourceIds.eventFormatContext)

                UiClickableText(text = eventLabel, clickableText = null, onClick = null)
            }
        }
        // Reached for an Attendee activity on an Event.
        ContentKind.Attendee -> {
            val eventLabel = ResourceOrString.ofResource(ResourceIds.attendeeContext)

            UiClickableText(text = eventLabel, clickableText = null, onClick = null)
        }

        // Enrollment activities map to Learning, so they never get a context line from this
        // function.
        ContentKind.LearningKind.Learning -> null
    }
}

/**
 * A null receiver returns false because an is-check on null fails; only Community and Space
 * parents get their name as clickable text.
 */
private fun ContentParent?.isEligible(): Boolean {
    return this is ContentParent.Community || this is ContentParent.Space
}
