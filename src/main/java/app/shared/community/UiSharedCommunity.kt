/*
 * Carries everything the community item draws; a null description, privacy or onClick each removes
 * that part or its click handling.
 */
package app.shared.community

import app.text.ImageContent
import app.text.ResourceOrString
import ui.communityprivacy.CommunityPrivacy
import app.feed.content.UiClickableText

data class UiSharedCommunity(
    val thumbnail: ImageContent,
    val title: ResourceOrString,
    val description: UiClickableText?,
    val privacy: CommunityPrivacy.Small?,
    val onClick: (() -> Unit)?
)
