/*
 * Models the buttons of a feed item's social bar as a sealed hierarchy in which each variant
 * supplies an icon style, a label, a click callback and selected and activated flags through
 * shared abstract properties. Like and Save choose their icon from their own state when the object
 * is built. Vote variants keep a fixed icon and pass their selected flag through. EmojiReaction is
 * the only variant that takes its options from its constructor. It derives its label and click
 * from the chosen reaction, or falls back to its default text and its first option.
 */
package app.feed.item

import app.core.fn.ActionCallback
import app.text.ResourceOrString
import app.resources.ButtonStyle

/**
 * Represents an action button.
 */
sealed class SocialAction {
  abstract val iconRes: Int

  abstract val onClick: ActionCallback?

  abstract val options: List<Option>

  abstract val isActivated: Boolean

  abstract val isSelected: Boolean

  abstract val text: ResourceOrString

  /**
   * True only for an EmojiReaction built with a non-empty list, because every other variant fixes
   * options to an empty list.
   */
  fun hasOptions() = options.isNotEmpty()

  data class DownVote(
    override val text: ResourceOrString,
    val selected: Boolean = false,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.DOWN_VOTE

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false

    override val isSelected: Boolean
      get() = selected
  }

  data class Like(
    override val text: ResourceOrString,
    val isLiked: Boolean = false,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val isSelected: Boolean
      get() = isLiked

    /**
     * The icon is worked out once, when the object is built: Like(isLiked = true) gets LIKED. A
     * copy(isLiked = false) builds a new instance, and that instance gets NEUTRAL.
     */
    override val iconRes = when {
      isLiked -> ButtonStyle.LIKED
      else -> ButtonStyle.NEUTRAL
    }

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false
  }

  data class Save(
    override val text: ResourceOrString,
    val isSaved: Boolean = false,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val isSelected: Boolean
      get() = isSaved

    /**
     * Works like Like: a saved item shows SAVED, and any other item shows UNSAVED.
     */
    override val iconRes = when {
      isSaved -> ButtonStyle.SAVED
      else -> ButtonStyle.UNSAVED
    }

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false
  }

  data class UpVote(
    override val text: ResourceOrString,
    val selected: Boolean = false,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.UP_VOTE

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false

    override val isSelected: Boolean
      get() = selected
  }

  // region single
  data class Comment(
    override val text: ResourceOrString,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.COMMENT

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false

    override val isSelected: Boolean
      get() = false
  }

  data class Share(
    override val text: ResourceOrString,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.SHARE

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = false

    override val isSelected: Boolean
      get() = false
  }

  data class More(
    override val text: ResourceOrString,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.MORE

    override val options: List<Option> = emptyList()

    /**
     * More and Attachment report activated as true, while Comment and Share report false.
     */
    override val isActivated: Boolean
      get() = true

    override val isSelected: Boolean
      get() = false
  }

  data class Attachment(
    override val text: ResourceOrString,
    val activated: Boolean = true,
    override val onClick: ActionCallback?
  ) : SocialAction() {
    override val iconRes = ButtonStyle.ATTACHMENT

    override val options: List<Option> = emptyList()

    override val isActivated: Boolean
      get() = true

    override val isSelected: Boolean
      get() = false
  }
  // endregion

  // region multiple
  data class EmojiReaction(
    val activated: Boolean = true,
    override val options: List<Option>,
    /**
     * If not null, [selectedReaction] determines the [SocialAction.EmojiReaction]'s text and [onClick]
     */
    val selectedReaction: Option?,
    /**
     * Default emoji text. Used when [selectedReaction] gives no text
     */
    val defaultText: ResourceOrString
  ) : SocialAction() {
    /**
     * Both flags start false, and only this class can assign them.
     */
    override var isSelected: Boolean = false
      private set

    override var isActivated: Boolean = false
      private set

    /**
     * A selected Option whose emojiText is "a" gives the text ofText("a"). With no selection, the
     * text is defaultText.
     */
    override val text: ResourceOrString =
      selectedReaction?.emojiText?.let { emojiText ->
        ResourceOrString.ofText(emojiText)
      } ?: defaultText

    override val iconRes = ButtonStyle.NEUTRAL

    /**
     * Uses the selected reaction's callback, or else the first option's. It is null when nothing
     * is selected and options is empty.
     */
    override val onClick =
      selectedReaction?.select ?: options.firstOrNull()?.select
  }
  // endregion

  data class Option(val emojiText: String, val select: ActionCallback)
}
