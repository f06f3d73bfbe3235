/*
 * Wires the app's shared services: build info, customer configuration, secure token storage, a SQL
 * driver, an error reporter and a language provider. The first constructor creates the driver from
 * the context and delegates to the second. The second stores everything, registers the reporter
 * with LogMonitorRegistry, hands the driver to the DatabaseHolder singleton and builds the
 * ApiClient session. The client's environment, tokens, user agent, Accept-Language header and
 * debug logging all come from those stored dependencies. The link-building providers are created
 * afresh on each property read.
 */
package app.core

import android.content.Context
import api.client.ApiClient
import api.client.HttpHeaders
import api.client.StatefulHolder
import app.auth.customerconfig.CustomerIdProvider
import app.cash.sqldelight.db.SqlDriver
import configuration.CustomerConfiguration
import mediaurl.ImageUrlBuilder
import app.helpers.LanguageProvider
import mediaurl.MediaUrlBuilder
import app.database.DatabaseHolder
import app.database7.createDriver
import app.logging2.ErrorReporter
import app.logging2.LogMonitorRegistry
import app.media.links.MediaPermalinkProvider
import app.media.links.ProfilePictureProvider

class AppContainer {
    private val context: Context
    val app: BuildInfo
    val customerConfigurationProvider: CustomerConfiguration
    private val secureStorage: StatefulHolder
    private val sqlDriver: SqlDriver
    val monitor: ErrorReporter
    val languageProvider: LanguageProvider

    /**
     * The private setter keeps outside code from replacing the client built in the constructor.
     */
    var session: ApiClient
        private set
    /**
     * Reads through the DatabaseHolder singleton, which relies on the driver installed in the
     * constructor.
     */
    val localStore get() = DatabaseHolder.instance.database
    /**
     * Each read builds a new provider around the secure storage; nothing is cached.
     */
    val settingsStore: MediaUrlBuilder
        get() = MediaPermalinkProvider(jsonWebTokenStorage = secureStorage)
    val userSettings: ImageUrlBuilder
        get() = ProfilePictureProvider(jsonWebTokenStorage = secureStorage)

    constructor(
        context: Context,
        app: BuildInfo,
        customerConfigurationProvider: CustomerConfiguration,
        secureStorage: StatefulHolder,
        monitor: ErrorReporter,
        languageProvider: LanguageProvider,
    ) : this(
            context = context,
            app = app,
            customerConfigurationProvider = customerConfigurationProvider,
            secureStorage = secureStorage,
            sqlDriver = createDriver(context),
            monitor = monitor,
            languageProvider = languageProvider,
    )

    /**
     * Takes the driver directly, for callers that build their own.
     */
    constructor(
            context: Context,
            app: BuildInfo,
            customerConfigurationProvider: CustomerConfiguration,
            secureStorage: StatefulHolder,
            sqlDriver: SqlDriver,
            monitor: ErrorReporter,
            languageProvider: LanguageProvider,
    ) {
        this.context = context
        this.app = app
        this.customerConfigurationProvider = customerConfigurationProvider
        this.secureStorage = secureStorage
        this.sqlDriver = sqlDriver
        this.monitor = monitor
        this.languageProvider = languageProvider

        // Logging and database setup happen before the client is built.
        LogMonitorRegistry.register(monitor = monitor)
        DatabaseHolder.instance.setDriver(sqlDriver)
        // The Accept-Language value is computed once here, so later language changes do not reach
        // this client.
        session = ApiClient(
                environment = CustomerIdProvider(customerConfigurationProvider),
                jwtStorage = secureStorage,
                userAgent = app.getUserAgent(),
                userLanguage = HttpHeaders(languageProvider.languages.toAcceptLanguageHeader()),
                loggingEnabled = app.debug,
                engineFactory = null,
                monitor = monitor,
        )
    }
}
