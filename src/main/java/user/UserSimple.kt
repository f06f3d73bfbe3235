package user

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/*
  UserSimple

  Minimal representation of a User with basic information.
*/

@Parcelize
data class UserSimple(
    val id: String,
    val organizationId: String,
    val email: String? = null,
    val fullName: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val departmentName: String? = null,
    val jobTitle: String? = null,
    val localisationName: String? = null,
    val profilePictureUrl: String? = null,
) : Parcelable {

    /**
     * Preferred display name.
     *
     * - Job title is used when available
     * - A blank string is treated as absent
     * - Falls back to email otherwise
     *
     * Examples:
     * - "Software Engineer" -> job title
     * - "" -> falls back to email
     * - null -> falls back to email
     */
    @IgnoredOnParcel
    val displayName: String? = jobTitle?.takeIf { !it.isBlank() } ?: email
}
