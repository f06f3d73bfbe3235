package com.calvinor.android.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's view-based activities (their Hilt_ bases extend it).
 *
 * A screen may block back and up navigation while it finishes work, such as publishing a comment.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var backNavigationEnabled = true

    fun enableBackNavigation() {
        backNavigationEnabled = true
    }

    fun disableBackNavigation() {
        backNavigationEnabled = false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backNavigationEnabled) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean =
        backNavigationEnabled && super.onSupportNavigateUp()
}
