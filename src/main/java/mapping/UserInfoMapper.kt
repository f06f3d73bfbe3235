package mapping

import app.model.enums.UserInfo
import app.userdirectory.buildFullName
import user.UiUserSimple

/**
 * A user who reacted, as the reaction list's rows show them: the id, the name built from the
 * user's names, and the picture.
 */
fun UserInfo.SimpleUserInfo.toFeedItem(): UiUserSimple = UiUserSimple(
    id = id.id,
    organizationId = null,
    fullName = buildFullName(fullName, firstName, lastName),
    secondLine = null,
    profilePictureUrl = pictureUrl,
)
