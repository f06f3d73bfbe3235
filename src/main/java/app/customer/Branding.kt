/*
 * Optional customer branding: a logo, given either as a plain URL or as media with an id, and a
 * colour theme.
 */
package app.customer

data class Branding(val logo: Logo?, val theme: Theme?) {
  sealed class Logo {
    abstract val logoUrl: String

    data class LogoUrl(override val logoUrl: String)                     : Logo()
    data class LogoMedia(override val logoUrl: String, val logoId: String) : Logo()
  }

  data class Theme(val primaryAsBackground: Boolean, val primaryColor: Int)
}
