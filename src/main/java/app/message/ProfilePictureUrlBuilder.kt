package app.message

import android.net.Uri
import app.account2.OrganizationTokenLocalDataSource
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserReference
import com.calvinor.android.http.model.ApiUserSimple
import okhttp3.HttpUrl

/**
 * A [UserNameFormatter] implementation that builds URL to profilepicture
 */
class ProfilePictureUrlBuilder(private val tokenLocalDataSource: OrganizationTokenLocalDataSource) :
    UserNameFormatter {

    override fun combineNames(userId: String, preferredCustomerId: String?): String? {
        val cellUrl = tokenLocalDataSource.organizationToken?.cellUrl?.let { Uri.parse(it) }
        val host = cellUrl?.host
        // A blank preferred id is not replaced by the fallback, so it leads to null below.
        val customerId = preferredCustomerId ?: tokenLocalDataSource.organizationToken?.organizationId

        return if (!userId.isBlank() && customerId != null && !customerId.isBlank() && host != null) {
            // For customer id c1 and user id u1 the path is /serve/profilepicture/c1/u1;
            // addPathSegment percent-encodes each id, so a slash inside an id stays within its
            // segment.
            HttpUrl.Builder()
                .scheme(cellUrl?.scheme ?: "https")
                .host(host)
                .addPathSegment("serve")
                .addPathSegment("profilepicture")
                .addPathSegment(customerId)
                .addPathSegment(userId)
                .build()
                .toString()
        } else {
            // Returned when there is no token, no parseable host, or any id is blank or missing.
            null
        }
    }

    override fun formatUser(apiUser: ApiUser): String? {
        return combineNames(apiUser.resolvedId, apiUser.customerId)
    }

    override fun formatProfile(apiUserProfile: ApiUserProfile): String? {
        return combineNames(apiUserProfile.resolvedId, apiUserProfile.customerId)
    }

    override fun formatSimpleUser(apiUserSimple: ApiUserSimple): String? {
        return combineNames(apiUserSimple.resolvedId, apiUserSimple.customerId)
    }

    /**
     * The token's organization id and the reference's customer id are never consulted here; only
     * the caller's organizationId fills that segment.
     */
    override fun formatReference(apiUserReference: ApiUserReference, organizationId: String): String? {
        val cellUrl = tokenLocalDataSource.organizationToken?.cellUrl?.let { Uri.parse(it) }
        val host = cellUrl?.host
        val cellResolvedId = apiUserReference.resolvedId

        return if (!cellResolvedId.isBlank() && !organizationId.isBlank() && host != null) {
            HttpUrl.Builder()
                .scheme(cellUrl?.scheme ?: "https")
                .host(host)
                .addPathSegment("serve")
                .addPathSegment("profilepicture")
                .addPathSegment(organizationId)
                .addPathSegment(cellResolvedId)
                .build()
                .toString()
        } else {
            null
        }
    }
}
