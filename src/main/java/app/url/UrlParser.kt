package app.url

import android.net.Uri

/**
 * A URL taken apart so that its query can be changed: [queryParameters] holds the query's names and
 * values in their order, and [build] puts the URL back together with them.
 */
class UrlParser private constructor(private val uri: Uri) {
    val queryParameters: MutableList<Pair<String, String>> =
        uri.queryParameterNames.flatMapTo(mutableListOf()) { name -> uri.getQueryParameters(name).map { name to it } }

    fun build(): String = uri.buildUpon().clearQuery()
        .apply { queryParameters.forEach { (name, value) -> appendQueryParameter(name, value) } }
        .build().toString()

    companion object {
        fun parse(url: String) = UrlParser(Uri.parse(url))
    }
}
