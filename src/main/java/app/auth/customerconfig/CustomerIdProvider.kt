/*
 * Supplies the title required by Titled, which is the environment URL from the customer
 * configuration's login settings.
 */
package app.auth.customerconfig

import api.client.Titled
import configuration.CustomerConfiguration

class CustomerIdProvider(customerConfigurationProvider: CustomerConfiguration) : Titled {
    private val configurationProvider = customerConfigurationProvider
    override fun getTitle(): String =
        configurationProvider.loginConfig.environmentUrl
}
