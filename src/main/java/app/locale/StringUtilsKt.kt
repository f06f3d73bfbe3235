/*
 * Extension helpers that treat blank text as absent, upper-case the first letter or the letter
 * that starts each word, and rebuild relative links as absolute https URLs on the host of
 * HostProvider's API host.
 */
package app.locale

import android.net.Uri
import app.account2.HostProvider
import functional.ObjectPredicate
import okhttp3.HttpUrl

val notBlankPredicate = object :ObjectPredicate<String?> {
    // A null item gives null == false, which is false, so the predicate passes only text that is
    // non-null and not blank.
    override fun test(item: String?) = item?.isBlank() == false
}

fun String?.nullIfBlank(): String? = if(this == null || isBlank()) null else this

fun String.capitalizeFirst() = if (isBlank()) this else {
    get(0).uppercaseChar() + substring(1)
}

// Upper-cases the first character after each space or non-breaking space
fun String?.capitalizeWords(): String? {
    if (this == null || isBlank()) return this
    var capitalizeNext = true
    var result = ""
    for (c in this) {
        result += when {
            c == ' ' || c == '\u00a0' -> {
                capitalizeNext = true
                c
            }
            capitalizeNext -> {
                capitalizeNext = false
                c.uppercaseChar()
            }
            else -> c
        }
    }
    return result
}


fun String.resolveUrl(hostProvider: HostProvider):String{
    var resolved:String = this
    val uri = Uri.parse(this)
    val linkBase = hostProvider.getApiHost()
        ?.host
    // An absolute URI or a missing API host returns the string unchanged. Otherwise only the path
    // segments and the query are carried over, so any fragment is dropped.
    if(uri.isRelative&&linkBase!=null){
        val base =  HttpUrl.Builder()
            .scheme("https")
            .host(linkBase)
        resolved = base.addPathSegments(uri.pathSegments.joinToString("/"))
            .query(uri.query)
            .build()
            .toString()

    }
    return resolved
}
