/*
 * Keeps an Android context and a Custom Tabs intent builder together, both private.
 */
package app.browser

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent

class CustomTabsConfig(
    private val context: Context,
    private val intentBuilder: CustomTabsIntent.Builder
)
