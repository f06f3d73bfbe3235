package app.community3

import app.community.CommunityPrivacy
import app.community.mapping.fromApiVisibility
import com.calvinor.android.http.model.ApiCommunityPrivacy

/**
 * A community's privacy as the app names it, from the level that the server sends: the level's wire
 * name (its constant's name in lower case, as its @Json names it) read by fromApiVisibility.
 */
object CommunityPrivacies {
    fun toPrivacy(privacy: ApiCommunityPrivacy): CommunityPrivacy = privacy.name.lowercase().fromApiVisibility()!!
}
