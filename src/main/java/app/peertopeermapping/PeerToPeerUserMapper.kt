package app.peertopeermapping

import app.result3.UserNameFormatter
import app.user2.PeerToPeerUser
import com.calvinor.android.http.model.ApiPeerToPeerUserItem

/** A user found for a QR-code sign-in as the invite flow lists it; an entry without its user is none. */
object PeerToPeerUserMapper {

    fun map(item: ApiPeerToPeerUserItem, userNameFormatter: UserNameFormatter): PeerToPeerUser? {
        val user = item.user ?: return null
        return PeerToPeerUser(
            userId = user.id,
            organizationId = user.customerId,
            fullName = userNameFormatter.formatProfile(user),
            thumbnailUrl = user.profilePictureUrl,
            canOtpCreated = item.canOtpBeCreated ?: false
        )
    }
}
