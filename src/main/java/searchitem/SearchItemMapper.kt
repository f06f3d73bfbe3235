package searchitem

import app.core.fn.ActionCallback
import app.text.ImageContent
import app.user2.PeerToPeerUser
import colleague.ColleagueItem
import ui.resourceitem.ResourceItem

object SearchItemMapper {

    /** A found colleague as a user row: the name, the picture when there is one, the tap. */
    fun toSearchItem(user: PeerToPeerUser, action: ActionCallback): ColleagueItem = ColleagueItem(
        resourceItem = ResourceItem.User(
            resourceItemId = user.userId,
            onClick = action,
            title = user.fullName,
            excerpt = null,
            thumbnail = user.thumbnailUrl?.let { ImageContent.WebImage(it) },
        ),
    )
}
