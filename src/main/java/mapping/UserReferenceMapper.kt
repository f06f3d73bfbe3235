package mapping

import app.result3.UserNameFormatter
import app.userdirectory.buildFullName
import com.calvinor.android.http.model.ApiUserReference
import user.UserSimple

object UserReferenceMapper {

    /**
     * The same organizationId is stored on the user and passed to the image URL formatter, so both
     * refer to one organization.
     */
    fun toUiUser(
        reference: ApiUserReference,
        organizationId: String,
        userImageUrlBuilder: UserNameFormatter,
    ): UserSimple {

        return UserSimple(
            id = reference.e(),
            organizationId = organizationId,
            domainId = reference.b(),
            fullName = buildFullName(reference.d(), reference.c(), reference.g()),
            firstName = reference.c(),
            lastName = reference.g(),
            mail = reference.a(),
            status = reference.f(),
            createdAt = reference.h(),
            imageUrl = userImageUrlBuilder.formatReference(reference, organizationId),
        )
    }
}
