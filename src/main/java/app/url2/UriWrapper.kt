/*
 * Wraps an Android Uri parsed from a string. A parse failure is printed and rethrown, and a
 * missing host or scheme reads as an empty string.
 */
package app.url2

import android.net.Uri

class UriWrapper private constructor(private val uri: Uri) {
  constructor(urlString: String) : this(
    try {
      Uri.parse(urlString)
    } catch (e: Throwable) {
      e.printStackTrace()
      throw e
    }
  )

  val fragment: String?
    get() = uri.fragment

  val host: String
    get() = uri.host ?: ""

  val scheme: String
    get() = uri.scheme ?: ""
}
