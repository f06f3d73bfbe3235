/*
 * Handles an incoming link with no visible UI. onCreate passes the intent's data URL to
 * AppIntentViewModel as an Init intent, then collects the view model's navigation state off the
 * main thread for at most 500 ms. handleState turns an OpenWebLink state into a
 * CalviNorIntents.navigate call on the UI thread and reports it back with OnNavigationHandled,
 * while a Finished event finishes the activity. If the 500 ms pass first, a timeout error carrying
 * the URL is logged and handed to the error monitor, if one is set.
 */
package com.calvinor.android.features.appintent

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.contracts.AppIntent
import dagger.hilt.android.AndroidEntryPoint
import app.error2.ErrorMonitorHolder
import app.error2.timeoutError
import app.helpers.ErrorUtils
import javax.inject.Inject
import app.links.CalviNorIntents
import logging.Logger
import app.navigation3.NavigationEvent
import app.navigation3.NavigationState
import viewmodel.AppIntentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@AndroidEntryPoint
class AppIntentActivity : Hilt_AppIntentActivity() {
    @Inject
    lateinit var calviNorIntents: CalviNorIntents
    private val viewModel: AppIntentViewModel by viewModels()

    fun isStateDriven(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the no-display theme is in force before the window is
        // set up. An activity with this theme must finish before it resumes, which is why finish
        // is called at the end of onCreate.
        theme.applyStyle(android.R.style.Theme_NoDisplay, /* force = */ true)
        super.onCreate(savedInstanceState)

        // The string template turns missing intent data into the text "null", so Init always
        // receives a non-null string.
        val intentDataUrl = "${intent.data}"
        viewModel.dispatch(AppIntent.Init(intentDataUrl))

        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                try {
                    // The timeout is in milliseconds and bounds the whole collection, not each
                    // emitted value.
                    withTimeout(500) {
                        viewModel.state.asFlow().collect(this@AppIntentActivity::handleState)
                    }
                } catch (e: TimeoutCancellationException) {
                    // The navigation event did not arrive in time: report an error to the monitor.
                    Logger.error(e)
                    val monitor = ErrorMonitorHolder.monitor
                    val error = timeoutError(
                        "AppIntentActivity",
                        intentDataUrl,
                    )
                    monitor?.setListener(error)
                    Logger.debug(error.toString())
                }
            }
        }

        finish()
    }

    private fun handleState(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.Details -> {
                when (val state = event.navigationState) {
                    is NavigationState.Idle -> {
                        // Idle is treated as a state that never reaches this handler.
                        ErrorUtils.unreachable()
                    }
                    is NavigationState.OpenWebLink -> {
                        // open the link on the UI thread
                        runOnUiThread {
                            calviNorIntents.navigate(
                                webUrl = state.url,
                                calviNorWebLinkModel = state.portalWebLink,
                                customAction = null,
                                context = this,
                            )
                        }
                        // Dispatched as soon as the navigation is posted to the UI thread, without
                        // waiting for navigate to run.
                        viewModel.dispatch(AppIntent.OnNavigationHandled)
                    }
                }
            }
            is NavigationEvent.Finished -> {
                finish()
            }
        }
    }
}
