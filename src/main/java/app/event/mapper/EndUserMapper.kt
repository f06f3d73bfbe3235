package app.event.mapper

import app.model.enums.UserInfo
import user.UserSimple

/** Maps the users that the journeys' items name to the user rows that the screens draw. */
object ItemMapper {
    /** An assigned item's end user (app.screen.ScreenStateMapper); the item names no organisation. */
    fun toItem(user: UserInfo.SimpleUserInfo): UserSimple = UserSimple(
        id = user.id.id,
        organizationId = "",
        email = user.email,
        fullName = user.fullName.orEmpty(),
        firstName = user.firstName,
        lastName = user.lastName,
        profilePictureUrl = user.pictureUrl,
    )
}
