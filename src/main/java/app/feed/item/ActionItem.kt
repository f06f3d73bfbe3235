/*
 * Models the buttons shown on a feed item as a sealed hierarchy, so a `when` over ActionItem can
 * be exhaustive. Each subtype takes its label and, except Attachment, a nullable callback, and
 * sets its own icon and badges in the class body. Only Emoji carries badges and has no icon; every
 * other subtype maps to one ButtonStyle constant.
 */
package app.feed.item

import app.core.fn.ActionCallback
import app.resources.ButtonStyle
import app.text.ImageContent
import badge.BadgeContent
import app.text.ResourceOrString

/**
 * Callers read these four properties the same way for every subtype; text is the only one that is
 * never null.
 */
sealed class ActionItem {

    abstract val text: ResourceOrString
    abstract val style: ImageContent?
    abstract val action: ActionCallback?
    abstract val badges: List<BadgeContent>?

    sealed class Vote : ActionItem() {
        // Equality and copy in a data class cover only the constructor parameters, so badges and
        // style never affect equals or hashCode.
        data class Down(
            override val text: ResourceOrString,
            override val action: ActionCallback?,
        ) : Vote() {
            override val badges: List<BadgeContent>? = null
            /**
             * This getter builds a new ResourceIcon on each read instead of storing one.
             */
            override val style: ImageContent?
                get() = ImageContent.ResourceIcon(ButtonStyle.DOWN)
        }

        data class Up(
            override val text: ResourceOrString,
            override val action: ActionCallback?,
        ) : Vote() {
            override val badges: List<BadgeContent>? = null
            override val style: ImageContent?
                get() = ImageContent.ResourceIcon(ButtonStyle.UP)
        }
    }

    sealed class Reaction2 : ActionItem() {
        data class Like(
            override val text: ResourceOrString,
            override val action: ActionCallback? = null
        ): Reaction2() {
            override val badges: List<BadgeContent>? = null
            override val style: ImageContent?
                get() = ImageContent.ResourceIcon(ButtonStyle.LIKE)
        }

        data class Emoji(
            override val text: ResourceOrString,
            override val badges: List<BadgeContent>,
            override val action: ActionCallback?
        ): Reaction2() {
            override val style: ImageContent? = null
        }

        internal companion object {
            const val DEFAULT_TYPE = 0
        }
    }

    data class Comment(
        override val text: ResourceOrString,
        override val action: ActionCallback?,
    ): ActionItem() {
        override val style: ImageContent?
            get() = ImageContent.ResourceIcon(ButtonStyle.COMMENT)
        override val badges: List<BadgeContent>? = null
    }

    data class Share(
        override val text: ResourceOrString,
        override val action: ActionCallback?,
    ): ActionItem() {
        override val style: ImageContent?
            get() = ImageContent.ResourceIcon(ButtonStyle.SHARE)
        override val badges: List<BadgeContent>? = null
    }

    data class Print(
        override val text: ResourceOrString,
        override val action: ActionCallback?,
    ): ActionItem() {
        override val style: ImageContent?
            get() = ImageContent.ResourceIcon(ButtonStyle.PRINT)
        override val badges: List<BadgeContent>? = null
    }

    data class Attachment(
        override val text: ResourceOrString
    ): ActionItem() {
        /**
         * Stored once at construction, unlike the getters in the other subtypes.
         */
        override val style: ImageContent = ImageContent.ResourceIcon(ButtonStyle.ATTACHMENT)
        /**
         * Always null, so an Attachment button has no callback of its own.
         */
        override val action: ActionCallback? = null
        override val badges: List<BadgeContent>? = null
    }
}
