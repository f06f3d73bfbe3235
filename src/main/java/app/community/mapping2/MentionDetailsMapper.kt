/*
 * Copies mention details field by field between the chat model and the database model in both
 * directions, passing all six fields through unchanged.
 */
package app.community.mapping2

import app.chat.model.MentionDetails
import com.calvinor.android.features.community.data.model.DbMentionDetails

internal fun MentionDetails.toDbMentionDetails() = DbMentionDetails(
  id = id,
  firstName = firstName,
  lastName = lastName,
  email = email,
  fullName = fullName,
  profilePictureUrl = profilePictureUrl,
)

internal fun DbMentionDetails.toMentionDetails() = MentionDetails(
  id = id,
  firstName = firstName,
  lastName = lastName,
  email = email,
  fullName = fullName,
  profilePictureUrl = profilePictureUrl,
)
