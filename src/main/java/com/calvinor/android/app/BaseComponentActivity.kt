package com.calvinor.android.app

import analytics3.AnalyticsListener
import androidx.activity.ComponentActivity
import app.account2.OwnerUseCase
import app.error2.LogManager
import app.logging2.ErrorReporter

/**
 * Base of the app's Compose activities (their Hilt_ bases extend it).
 */
abstract class BaseComponentActivity : ComponentActivity() {

    /** Set by app.base2.BaseComponentActivityInjector when the component injects the screen. */
    @JvmField var environment: OwnerUseCase? = null
    @JvmField var errorReporter: ErrorReporter? = null
    @JvmField var scheduler: LogManager? = null

    /** Set by base.BaseSimpleActivityInjector for the simple screens. */
    @JvmField var sessionManager: OwnerUseCase? = null
    @JvmField var analyticsTracker: AnalyticsListener? = null

    /** Screens that may be swiped back to from another host's screen without a confirmation. */
    open val skipConfirmationWhenSwipingBackAcrossHosts: Boolean = false
}
