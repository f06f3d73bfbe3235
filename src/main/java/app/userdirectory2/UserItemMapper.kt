/*
 * Converts between the UserSimple items held by the directory list and the UserProfile objects its
 * rows display. It also supplies the DiffUtil callback the paged adapter uses to compare items.
 * Both conversions copy the same fields. Going to UserProfile sets directoryId to null, and going
 * back leaves it out, so a round trip keeps every other copied field.
 */
package app.userdirectory2

import androidx.recyclerview.widget.DiffUtil
import user.UserProfile
import user.UserSimple

internal object UserItemMapper {

    fun UserSimple.toDisplayUser(): UserProfile {
        return buildDisplayUser(this)
    }

    fun UserProfile.toDomainUser(): UserSimple {
        return buildDomainUser(this)
    }

    fun getDiffCallback(): DiffUtil.ItemCallback<UserSimple> = DIFF_CALLBACK

    /**
     * Items count as the same user when their ids match and as unchanged when equals holds. No
     * change payload is produced, so a changed row gets a full rebind.
     */
    private val DIFF_CALLBACK: DiffUtil.ItemCallback<UserSimple> = object : DiffUtil.ItemCallback<UserSimple>() {
        override fun areContentsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean = oldItem == newItem

        override fun areItemsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean = oldItem.id == newItem.id

        override fun getChangePayload(oldItem: UserSimple, newItem: UserSimple): Any? = null
    }

    private fun buildDisplayUser(user: UserSimple): UserProfile {
        return UserProfile(
                id = user.id,
                organizationId = user.organizationId,
                directoryId = null,
                email = user.email,
                fullName = user.fullName,
                firstName = user.firstName,
                lastName = user.lastName,
                departmentName = user.departmentName,
                jobTitle = user.jobTitle,
                localisationName = user.localisationName,
                profilePictureUrl = user.profilePictureUrl
        )
    }

    private fun buildDomainUser(profile: UserProfile): UserSimple {
        return UserSimple(
                id = profile.id,
                organizationId = profile.organizationId,
                email = profile.email,
                fullName = profile.fullName,
                firstName = profile.firstName,
                lastName = profile.lastName,
                departmentName = profile.departmentName,
                jobTitle = profile.jobTitle,
                localisationName = profile.localisationName,
                profilePictureUrl = profile.profilePictureUrl
        )
    }
}
