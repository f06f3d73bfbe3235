package badge

import app.text.ImageContent
import app.text.ResourceOrString

/**
 * Represents the content of a badge.
 */
sealed class BadgeContent {
  /*
   * Data class representing text displayed within the badge.
   *
   * @property text The text to display in the badge.
   */
  data class Text(
    val text: ResourceOrString
  ) : BadgeContent()

  /*
   * Data class representing the icon to render within the badge.
   *
   * @property badgeIcon The icon, with its drawable resource ID and content description.
   */
  data class Image(
    val badgeIcon: ImageContent.ResourceIcon
  ) : BadgeContent()

  /*
   * Data class representing both an icon and text displayed within the badge.
   *
   * @property badgeIcon The icon details, including resource ID and content description.
   * @property text The string content for text.
   */
  data class ImageWithText(
    val badgeIcon: ImageContent.ResourceIcon,
    val text: ResourceOrString
  ) : BadgeContent()
}
