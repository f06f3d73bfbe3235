package app.feature3

import app.customer.MobileConfiguration

/** What ProviderFactory.create answers: the configurations fetched, or the failure's message. */
sealed class AccountLocalDataSource {
    data class Success(val mobileConfigurations: List<MobileConfiguration>) : AccountLocalDataSource()

    data class Failure(val message: String) : AccountLocalDataSource()
}
