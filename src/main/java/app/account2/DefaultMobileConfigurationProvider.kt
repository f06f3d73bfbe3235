package app.account2

import app.customer.MobileConfiguration

/** The configurations that stand in when the back end answers none. */
interface DefaultMobileConfigurationProvider {
    fun getDefaultMobileConfigurations(): List<MobileConfiguration>
}
