package app.chat.user

import android.net.Uri
import app.account2.OrganizationTokenLocalDataSource
import app.state2.Normalizer2
import okhttp3.HttpUrl

class ProfileImageUrlBuilder(
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource
) : Normalizer2 {
    override fun transform(userId: String): String? {
        // Returns null when there is no token or the cellUrl has no host. A missing scheme falls
        // back to https, and any port or path in cellUrl is dropped.
        val token = tokenLocalDataSource.organizationToken ?: return null
        val uri = Uri.parse(token.cellUrl)
        val host = uri.host ?: return null
        val organizationId = token.organizationId
        val scheme = uri.scheme ?: "https"

        return HttpUrl.Builder()
            .scheme(scheme)
            .host(host)
            .addPathSegment("serve")
            .addPathSegment("profilepicture")
            .addPathSegment(organizationId)
            .addPathSegment(userId)
            .build()
            .toString()
    }
}
