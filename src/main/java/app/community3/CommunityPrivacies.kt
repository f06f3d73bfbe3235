package app.community3

import app.community.CommunityPrivacy
import com.calvinor.android.http.model.ApiCommunityPrivacy

/**
 * A community's privacy as the app names it, from the level that the server sends (paired as
 * belririx.SharingLevel pairs them: "description_only" is private, "restricted" secret).
 */
object CommunityPrivacies {
    fun toPrivacy(privacy: ApiCommunityPrivacy): CommunityPrivacy = when (privacy) {
        ApiCommunityPrivacy.OPEN -> CommunityPrivacy.OPEN
        ApiCommunityPrivacy.DESCRIPTION_ONLY -> CommunityPrivacy.PRIVATE
        ApiCommunityPrivacy.RESTRICTED -> CommunityPrivacy.SECRET
        ApiCommunityPrivacy.READ_ONLY -> CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
    }
}
