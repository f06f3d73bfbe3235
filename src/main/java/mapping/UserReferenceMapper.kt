/*
 * Builds a UserSimple from an API user reference for a given organization. It copies the id, name
 * and email fields, combines fullName, firstName and lastName through buildFullName, and takes
 * profilePictureUrl from the formatter's formatReference with the organization id.
 */
package mapping

import app.result3.UserNameFormatter
import app.userdirectory.buildFullName
import com.calvinor.android.http.model.ApiUserReference
import user.UserSimple

object UserReferenceMapper {

    fun toUiUser(
        reference: ApiUserReference,
        organizationId: String,
        userImageUrlBuilder: UserNameFormatter,
    ): UserSimple {

        return UserSimple(
            id = reference.id,
            organizationId = organizationId,
            fullName = buildFullName(reference.fullName, reference.firstName, reference.lastName),
            firstName = reference.firstName,
            lastName = reference.lastName,
            email = reference.email,
            profilePictureUrl = userImageUrlBuilder.formatReference(reference, organizationId),
        )
    }
}
