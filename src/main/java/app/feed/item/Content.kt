package app.feed.item

/**
 * The social actions bar of an item, in the order its buttons are shown.
 */
data class Content(
  val actions: List<SocialAction>
) {
  val isEmpty: Boolean
    get() = actions.isEmpty()
}
