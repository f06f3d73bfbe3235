/*
 * Checks the two ways AppIntents opens a web address: openLink starts a view intent in a new
 * document, and openUrl starts a Custom Tab carrying a toolbar colour. Robolectric records each
 * started activity instead of launching it, and nextStartedActivity returns them in the order they
 * were started.
 */
package app.links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalviNorIntentsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val intents: AppIntents = CalviNorIntents()

    @Test
    fun linksOpenInTheirViewerAndThemedUrlsInACustomTab() {
        intents.openLink(activity, "https://example.org/a")
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://example.org/a"), link.data)
        // A bit mask is used because other flags may be set beside FLAG_ACTIVITY_NEW_DOCUMENT.
        assertTrue(link.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0)

        intents.openUrl(activity, color = 0xFF336699.toInt(), url = "https://example.org/b")
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("https://example.org/b"), tab.data)
        assertEquals(0xFF336699.toInt(), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
    }
}
