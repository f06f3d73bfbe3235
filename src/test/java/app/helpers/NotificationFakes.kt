package app.helpers

import app.account2.HostData
import app.account2.HostProvider
import app.media3.NameResolver
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserReference
import com.calvinor.android.http.model.ApiUserSimple

/** The hosts with only an API host ([apiHost]): no pixel host, cookie domain, upload URL or allowed hosts. */
class ApiHostOnly(private val apiHost: HostData?) : HostProvider {
    override fun getApiHost() = apiHost
    override fun getPixelHost(): HostData? = null
    override fun getCookieDomain() = ""
    override fun getMediaUploadBaseUrl() = ""
    override fun getAllowedHosts() = emptyList<String>()
}

/** The user names the notification mapper reads: a sender's link is its id under example.test. */
object TestUserNames : UserNameFormatter {
    override fun combineNames(firstName: String?, lastName: String?) = "$firstName $lastName"
    override fun formatUser(user: ApiUser?) = "https://example.test/users/${user?.resolvedId}"
    override fun formatProfile(profile: ApiUserProfile?) = null
    override fun formatSimpleUser(simpleUser: ApiUserSimple?) = null
    override fun formatReference(user: ApiUserReference?, userName: String?) = null
}

/** No learning links: every name, path and base path is unknown. */
object NoLearningLinks : NameResolver {
    override fun resolveName(mimeType: String?) = null
    override fun buildPath(originalFilename: String?, fileSuffix: String?, mimeType: String?) = null
    override fun getBasePath() = null
}
