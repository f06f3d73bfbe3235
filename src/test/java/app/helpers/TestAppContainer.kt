package app.helpers

import api.client.StatefulHolder
import app.core.AppContainer
import app.core.BrandingType
import app.core.BuildInfo
import app.core.CustomerSettings
import configuration.CustomerConfiguration
import org.robolectric.RuntimeEnvironment

/**
 * The app container as the program builds it, for a customer whose API is at [customerUrl] and a session kept in
 * [tokens]; what it logs goes to a [RecordingLogManager].
 */
fun testAppContainer(tokens: StatefulHolder, customerUrl: String = "https://example.com") = AppContainer(
    RuntimeEnvironment.getApplication(),
    BuildInfo("1", "1.0", "com.calvinor.android", false),
    CustomerConfiguration { CustomerSettings("c1", customerUrl, BrandingType.GENERIC, null, null, "#000000") },
    tokens,
    RecordingLogManager(),
    EnglishLanguages,
)
