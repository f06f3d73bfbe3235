/*
 * All URLs share one base: the API host, its path segments, the first stored instance's slug,
 * ls/webview/learning and frontVersion when set. Each public method extends that base, or returns
 * null when it cannot be built.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.content2.PreferenceStore
import app.data.ContentField
import app.media3.DisplayNameResolver
import app.media3.NameResolver

/**
 * Builds the learning webview URLs of the first known instance.
 */
class LearningUrlProvider(
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider
) : DisplayNameResolver, NameResolver {

    /** NameResolver's name of getLearningPathFromId, as the learning web links' callers ask for it. */
    override fun resolveName(mimeType: String): String? = getLearningPathFromId(mimeType)

    override fun getLearningPathFromId(learningObjectId: String): String? {
        val instancePath = buildLearningBaseUri() ?: return null

        // Uri.Builder keeps path and query apart, so these segments land before the frontVersion
        // query that was already added, e.g.
        // .../ls/webview/learning/training/<id>?frontVersion=<v>.
        return instancePath.appendPath("training")
            .appendPath(learningObjectId)
            .build()
            .toString()
    }

    override fun buildPath(learningId: String, activityId: String, duelId: String): String? {
        val instancePath = buildLearningBaseUri() ?: return null

        // activityId and duelId follow frontVersion in the query string, in that order.
        return instancePath.appendPath("training")
            .appendPath(learningId)
            .appendQueryParameter("activityId", activityId)
            .appendQueryParameter("duelId", duelId)
            .build()
            .toString()
    }

    /**
     * Returns the base alone, null under the same conditions as the other methods.
     */
    override fun getBasePath(): String? {
        val instanceUrl = buildLearningBaseUri()
        return instanceUrl?.build()?.toString()
    }

    /**
     * A new builder is made per call because callers mutate it; a shared one would pile up
     * segments across calls.
     */
    private fun buildLearningBaseUri(): Uri.Builder? {
        val hostData = hostProvider.getApiHost() ?: return null

        val instance = instanceLocalDataSource.getInstances().firstOrNull() ?: return null

        val instanceSlug = instance.slug
        val instancePathBuilder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)

        hostData.path?.forEach { instancePathBuilder.appendPath(it) }

        instancePathBuilder.appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("learning")

        PreferenceStore.frontVersion
            ?.let { instancePathBuilder.appendQueryParameter("frontVersion", it) }

        return instancePathBuilder
    }
}
