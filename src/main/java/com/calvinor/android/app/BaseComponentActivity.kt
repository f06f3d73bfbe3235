package com.calvinor.android.app

import analytics3.AnalyticsListener
import androidx.fragment.app.FragmentActivity
import app.account2.OwnerUseCase
import app.error2.LogManager
import app.logging2.ErrorReporter
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import gardelor.GardeLorViewModel
import renneza.ui.RenneZaViewModel
import valreza.ui.ValreZaViewModel

/**
 * Base of the app's Compose activities (their Hilt_ bases extend it).
 */
abstract class BaseComponentActivity : FragmentActivity() {

    /** Set by app.base2.BaseComponentActivityInjector when the component injects the screen. */
    @JvmField var environment: OwnerUseCase? = null
    @JvmField var errorReporter: ErrorReporter? = null
    @JvmField var scheduler: LogManager? = null

    /** Set by base.BaseSimpleActivityInjector for the simple screens. */
    @JvmField var sessionManager: OwnerUseCase? = null
    @JvmField var analyticsTracker: AnalyticsListener? = null

    /** Screens that may be swiped back to from another host's screen without a confirmation. */
    open val skipConfirmationWhenSwipingBackAcrossHosts: Boolean = false

    /** What the invite flow's screens take from the activity's component (a Hilt entry point). */
    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface ComponentProvider {
        val renneZaViewModelAssistedFactory: RenneZaViewModel.AssistedFactory
        val valreZaViewModelFactory: ValreZaViewModel.AssistedFactory
    }

    /** The view model factories that the invite flow's colleague list takes (a Hilt entry point). */
    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface ViewModelFactoryEntryPoint {
        fun garlaRiaViewModelFactory(): GardeLorViewModel.AssistedFactory
    }
}
