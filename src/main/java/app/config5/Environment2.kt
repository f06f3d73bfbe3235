/*
 * Defines a fixed set of deployment environments. Each one supplies its own login host and shares
 * the API host, scheme and version defaults. The companion exposes typed aliases and an ordered
 * list of all six.
 */
package app.config5

sealed class Environment2 {
    abstract val loginHost: String
    /**
     * No environment object overrides apiHost or scheme, so all six use these values.
     */
    open val apiHost: String = "mobile.api.corp.example"
    open val scheme: String = "https"

    /**
     * No environment overrides this, so it is null everywhere.
     */
    open val version: Int? = null

    object Production : Environment2() {
        override val loginHost = "login.corp.example"
        private val environmentName = "production"
        private val displayName = "Syn Prod"
    }

    object Beta : Environment2() {
        override val loginHost = "login.beta.corp.example"
        private val environmentName = "beta"
        private val displayName = "Syn Beta"
    }

    object Staging : Environment2() {
        override val loginHost = "login.stag.corp.example"

        private val environmentName = "staging"
        private val displayName = "Syn Staging"
    }

    object BusinessApps : Environment2() {
        override val loginHost = "login-ba.dev.corp.example"
        private val environmentName = "ba"
        private val displayName = "Syn Business Apps"
    }

    object Dev : Environment2() {
        override val loginHost = "login.dev.corp.example"
        private val environmentName = "dev"
        private val displayName = "Syn Dev/Sandbox"
    }

    object China : Environment2() {
        override val loginHost = "login.corp-cn.example"
        private val environmentName = "china"
        private val displayName = "Syn for China"
    }

    companion object {
        /**
         * These are typed as the base class, so callers see Environment2 rather than the object
         * type.
         */
        val PRODUCTION: Environment2 = Production
        val CHINA: Environment2 = China

        /**
         * This lists all six environments, but Dev comes before BusinessApps, which differs from
         * the order they are declared.
         */
        val ENVIRONMENTS: List<Environment2> = listOf(
            PRODUCTION,
            Beta,
            Staging,
            Dev,
            BusinessApps,
            CHINA,
        )
    }
}
