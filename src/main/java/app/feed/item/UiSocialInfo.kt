/*
 * Groups a feed item's action items into a leading row (reaction header and votes) and a trailing
 * row (comment, share, print, attachment). Any slot may be null.
 */
package app.feed.item

data class SocialInfo private constructor(
  val leading: List<ActionItem?>,
  val trailing: List<ActionItem?>
) {

  constructor(
    header: ActionItem.Reaction2?,
    up: ActionItem.Vote.Up?,
    down: ActionItem.Vote.Down?,
    comment: ActionItem.Comment?,
    share: ActionItem.Share?,
    print: ActionItem.Print?,
    attachment: ActionItem.Attachment? = null
  ) : this(
    leading = listOf(header, up, down),
    trailing = listOf(
      comment,
      share,
      print,
      attachment
    )
  )

  /**
   * The public constructor always fills three and four slots, so isEmpty is false even when every
   * slot is null.
   */
  fun isEmpty() = leading.isEmpty() && trailing.isEmpty()
}
