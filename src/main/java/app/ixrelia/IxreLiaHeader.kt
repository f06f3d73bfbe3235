/*
 * Immutable set of inputs for one community header. The follow button, join button and thumbnail
 * may be null, while the style, about button, title and privacy are always required.
 */
package app.ixrelia

import app.community.about.IxreLiaAboutButton
import app.text.ImageContent
import app.text.ResourceOrString
import oblevio.IxreLiaJoinButton
import ui.communityprivacy.CommunityPrivacy
import ui.followbutton.IxreLiaFollowButton

data class IxreLiaHeader(
    val variant: HeaderStyle,
    val followButton: IxreLiaFollowButton?,
    val joinButton: IxreLiaJoinButton?,
    val aboutButton: IxreLiaAboutButton,
    val thumbnail: ImageContent?,
    val title: ResourceOrString,
    val communityPrivacy: CommunityPrivacy,
)
