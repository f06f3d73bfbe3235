/*
 * Checks that the policies-agreed flag, written through one AppPreferences instance, is read as
 * true by a fresh one. The value lives in the shared preferences file named after the package with
 * ".app_prefs".
 */
package com.calvinor.android.content

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun agreedPoliciesStayAgreedForTheNextStart() {
        val key = AppPreferences.PreferenceKeys.policiesAgreedKey
        // No value stored yet, so the default false comes back.
        assertFalse(AppPreferences(context).getBoolean(key, false))

        // commit writes synchronously, so the fresh reads below see the value.
        AppPreferences(context).edit().putBoolean(key, true).commit()

        assertTrue(AppPreferences(context).getBoolean(key, false))
        assertTrue(
            context.getSharedPreferences(context.packageName + ".app_prefs", Context.MODE_PRIVATE)
                .getBoolean(key, false)
        )
    }
}
