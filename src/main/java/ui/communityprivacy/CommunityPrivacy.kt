package ui.communityprivacy

import androidx.annotation.DrawableRes
import app.text.ResourceOrString

/**
 * How a community's privacy is shown.
 */
sealed class CommunityPrivacy {

  /** A short label with its icon, as in a row of a list. */
  data class Small(
    val label: ResourceOrString,
    @DrawableRes val iconResId: Int
  ) : CommunityPrivacy()
}
