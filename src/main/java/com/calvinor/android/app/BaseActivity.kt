package com.calvinor.android.app

import analytics3.AnalyticsListener
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.auth.Owner
import app.cache.CacheHandler
import app.error2.LogManager
import app.helpers.LanguageProvider
import app.logging2.ErrorReporter
import theme.ThemeManager

/**
 * Base of the app's view-based activities (their Hilt_ bases extend it).
 *
 * A screen may block back and up navigation while it finishes work, such as publishing a comment.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Set by app.base2.BaseActivityInjector when the component injects the screen. */
    @JvmField var analyticsListener: AnalyticsListener? = null
    @JvmField var environment: OwnerUseCase? = null
    @JvmField var sessionManager: OwnerUseCase? = null
    @JvmField var errorReporter: ErrorReporter? = null
    @JvmField var scheduler: LogManager? = null
    @JvmField var localeManager: LanguageProvider? = null
    @JvmField var themeManager: ThemeManager? = null
    @JvmField var cacheHandler: CacheHandler? = null

    private var backNavigationEnabled = true

    /** The session that the component injects as [environment]. */
    val ownerUseCase: OwnerUseCase get() = environment!!

    /** The signed-in owner, or null while signed out. */
    fun getOwner(): Owner? = (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner

    /** Whether the screen may still offer the notification permission prompt. */
    open fun shouldShowNotificationPrompt(): Boolean = false

    /**
     * The screen's frame: a container that the single-fragment screens add their fragment to
     * (R.id.fragment_container); a screen with a layout of its own sets it over this one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calvinor.android.R.layout.activity_fragment_container)
    }

    /**
     * Whether the action bar shows the back (up) arrow; a screen with a parent to go up to says
     * true. Read once the screen has set its content (and its own toolbar, if any).
     */
    open fun shouldShowBackArrow(): Boolean = false

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(shouldShowBackArrow())
    }

    fun enableBackNavigation() {
        backNavigationEnabled = true
    }

    fun disableBackNavigation() {
        backNavigationEnabled = false
    }

    /** Folds the screen's action bar away, as a screen does while it blocks interaction. */
    fun collapse() {
        supportActionBar?.hide()
    }

    /** Shows the screen's action bar again. */
    fun expand() {
        supportActionBar?.show()
    }

    /**
     * The screen's own handling of a back press; true when it handled the press, which skips the
     * default handling.
     */
    open fun onBackNavigation(): Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backNavigationEnabled && !onBackNavigation()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean =
        backNavigationEnabled && super.onSupportNavigateUp()
}
