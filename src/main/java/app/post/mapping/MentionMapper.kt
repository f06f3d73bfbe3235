/*
 * Converts an API mention record into the chat MentionDetails model, turning missing first or last
 * names into empty strings and passing id, email, full name and picture URL through unchanged.
 */
package app.post.mapping

import app.chat.model.MentionDetails
import com.calvinor.android.http.model.ApiMentionDetails

internal object MentionMapper {

    fun toMention(apiMentionDetails: ApiMentionDetails): MentionDetails {
        return MentionDetails(
            id = apiMentionDetails.idOrUid,
            firstName = apiMentionDetails.firstName.orEmpty(),
            lastName = apiMentionDetails.lastName.orEmpty(),
            email = apiMentionDetails.email,
            fullName = apiMentionDetails.fullName,
            profilePictureUrl = apiMentionDetails.profilePictureUrl
        )
    }
}
