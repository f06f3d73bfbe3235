/*
 * Hosts this feature's Compose screen and closes it when the view model reports the Finished
 * navigation state. onCreate first subscribes to the view model's state, then sets the themed
 * content and passes the injected intents helper into the view.
 */
package com.calvinor.android.features.garlaria.screen.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.ui.composables.garlaRiaView
import dagger.hilt.android.AndroidEntryPoint
import garlaria.GarlaRiaViewModel
import javax.inject.Inject
import app.links.CalviNorIntents
import app.livedata.observeNonNull
import garlaRia.ui.GarlaRiaNavigation
import theme.AppTheme

@AndroidEntryPoint
class GarlaRiaActivity : Hilt_GarlaRiaActivity() {

    companion object {
        fun createIntent(context: Context) =
            Intent(context, GarlaRiaActivity::class.java)
    }

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Obtained through viewModels(), so the same instance is kept across configuration changes.
     */
    private val viewModel: GarlaRiaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.state.observeNonNull(this) {
            handleGlobalState(it)
        }

        setContent {
            AppTheme {
                garlaRiaView(calviNorIntents)
            }
        }
    }

    private fun handleGlobalState(globalState: GarlaRiaNavigation) {
        // Every other navigation state is ignored here; only Finished ends the activity.
        if (globalState is GarlaRiaNavigation.Finished) {
            finish()
        }
    }
}
