/*
 * Models optional branding: a theme and a logo, where the logo is either a media entry with an id
 * or a bare URL.
 */
package app.mobileconfig2

data class Branding(val logo: Logo?, val theme: Theme?) {
    override fun toString(): String {
        return "MCBranding(logo=$logo, theme=$theme)"
    }

    data class Theme(
        val primaryAsBackground: Boolean,
        val primaryColor: String,
    )

    sealed class Logo {
        /**
         * Both subclasses back this with their private logoUrl constructor value.
         */
        abstract val url: String

        data class LogoMedia constructor(
            private val logoUrl: String,
            val logoId: String,
        ) : Logo() {
            override val url: String get() = logoUrl
        }

        data class LogoUrl constructor(
            private val logoUrl: String
        ) : Logo() {
            override val url: String get() = logoUrl
        }
    }
}
