/*
 * Checks that a resource-backed value resolves to the app's own string resource, and a text-backed
 * value to its text, given a context.
 */
package app.text

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringResolverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun resolvesTheAppsOwnResourcesAndPrefersText() {
        assertEquals("CalviNor", ResourceOrString.ofResource(R.string.app_name).resolve(context))
        assertEquals("plain", ResourceOrString.ofText("plain").resolve(context))
    }
}
