package app.helpers

import api.client.ApiClient
import api.client.HttpHeaders
import api.client.StatefulHolder
import api.client.Titled
import app.logging2.ErrorReporter
import app.logging2.Log2
import app.network.error.OrganizationToken
import server.BackendServer

/**
 * The app's own Ktor ApiClient sending calls to the back-end stand-in: the signed-in organisation's token
 * (its cell URL the stand-in's) is kept in memory, and what the client reports goes to [reports].
 */
class BackendApiClient(backend: BackendServer, title: String = "customer-1") {
    val token = OrganizationToken(
        cellUrl = backend.baseUrl(),
        organizationId = "o1",
        organizationName = "Org One",
        organizationSlug = "org-one",
        refreshToken = "refresh-1",
        token = "token-1",
    )
    val tokens = object : StatefulHolder {
        private var stored: OrganizationToken? = token
        override fun getState() = stored
        override fun reset() { stored = null }
        override fun setState(organizationToken: OrganizationToken) { stored = organizationToken }
    }
    val reports = mutableListOf<Log2>()
    val client = ApiClient(
        environment = object : Titled {
            override fun getTitle() = title
        },
        jwtStorage = tokens,
        userAgent = "CalviNor-test",
        userLanguage = HttpHeaders("en"),
        loggingEnabled = false,
        engineFactory = null,
        monitor = object : ErrorReporter {
            override fun report(log: Log2) {
                reports += log
            }
        },
    )
}
