package share

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import res.R

/**
 * The social networks that a shareable content can be shared to, each under the id that the
 * organisation's settings and the content's networks name it by, with its icon, label, colour and dialog theme.
 */
enum class SocialNetwork(
    val id: String,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    @ColorRes val colorRes: Int,
    @StyleRes val themeResId: Int,
) {
    TWITTER("twitter", R.drawable.ic_social_twitter, R.string.social_network_twitter, R.color.social_network_twitter, R.style.ThemeOverlay_CalviNor_Sharer_Twitter),
    LINKEDIN("linkedin", R.drawable.ic_social_linkedin, R.string.social_network_linkedin, R.color.social_network_linkedin, R.style.ThemeOverlay_CalviNor_Sharer_LinkedIn),
    FACEBOOK("facebook", R.drawable.ic_social_facebook, R.string.social_network_facebook, R.color.social_network_facebook, R.style.ThemeOverlay_CalviNor_Sharer_Facebook),
    INSTAGRAM("instagram", R.drawable.ic_social_instagram, R.string.social_network_instagram, R.color.social_network_instagram, R.style.ThemeOverlay_CalviNor_Sharer_Instagram);

    /** The network as the analytics events name it (the sharer's screen event). */
    fun socialNetwork(): analytics3.SocialNetwork = analytics3.SocialNetwork.valueOf(name)
}
