/*
 * Builds the micro app screen from the inputs the activity gathered. An effect keyed on the run id
 * checks the native feature flag and both ids. The composition then either renders the micro app
 * inside a Scaffold or opens the URL in WebpagesActivity and finishes. Links opened from inside
 * the micro app go through the activity's link resolver and intents helper.
 */
package com.calvinor.android.features.microapp.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import app.error.RequestContext
import app.di3.R
import navigation.FeatureFlag
import app.microapp.MicroAppId
import app.scope.ScopeId
import analytics3.AnalyticsScreen2
import com.calvinor.android.features.webpages.screen.WebpagesActivity

internal class RootContent(
    private val runId: String,
    private val activity: MicroAppActivity,
    private val appId: MicroAppId?,
    private val orgId: String?,
    private val url: String,
    private val primaryColor: Int?,
    private val view: ComposeView,
) {
    @Composable
    fun Screen() {
        // Stays null until the effect below finishes, and while it is null the null branch draws
        // nothing.
        var state by remember { mutableStateOf<MicroAppActivity.ActivityState?>(null) }
        // Keyed on runId, so the check runs once for each run id and not again on recomposition.
        LaunchedEffect(runId) {
            val isMicroAppEnabled =
                activity.featureManager.isEnabled(FeatureFlag.MICRO_APP_NATIVE)

            state = when {
                // Any missing piece leads to the fallback: with the flag on and orgId null the
                // result is still Disabled, and only the flag on with both ids present gives
                // Enabled.
                !isMicroAppEnabled || appId == null || orgId == null -> MicroAppActivity.ActivityState.Disabled
                else -> MicroAppActivity.ActivityState.Enabled(appId, orgId)
            }
        }

        var navState = state
        when (val currentState = navState) {
            is MicroAppActivity.ActivityState.Enabled -> {
                val scaffoldContentWindowInsets = WindowInsets.Companion.systemBars

                Scaffold(contentWindowInsets = scaffoldContentWindowInsets, content = { paddingValues ->
                    Box(modifier = Modifier.padding(paddingValues), content = {
                        val instanceColor: Color? =
                            primaryColor?.let { color ->
                                Color(color)
                            }
                        val microAppIconColor: Color =
                            instanceColor ?: colorResource(id = R.color.primary)
                        activity.microAppRenderer.render(
                            runScope = ScopeId(runId),
                            organizationId = RequestContext(organizationId = currentState.organizationId),
                            appId = currentState.appId.id,
                            isEditMode = false,
                            onHeightChanged = {},
                            openUrl = { url ->
                                openLink(
                                    activity,
                                    orgId, view, url
                                )
                            },
                            connectorNavigator = activity.connectorLauncher,
                            buttonIcon = microAppIconColor,
                            actionCallback = {
                                activity.finish()
                            },
                        )
                    })
                })
            }
            // Native rendering is unavailable, so the raw URL is shown as a web page and this
            // activity finishes and leaves the back stack.
            MicroAppActivity.ActivityState.Disabled -> {
                val intent = WebpagesActivity.createIntent(
                    activity,
                    AnalyticsScreen2.NONE,
                    url
                )
                activity.startActivity(intent)
                activity.finish()
            }
            null -> {
            }
        }
    }

    private fun openLink(
        activity: MicroAppActivity,
        orgId: String?,
        view: ComposeView,
        url: String,
    ) {
        // Both the resolved destination and the original URL are passed on, and the view's context
        // is used to start whatever opens the link.
        val destination = activity.linkResolver.resolve(url)
        activity.calviNorIntents.openWebLinkFromContext(
            url = url,
            calviNorWebLink = destination,
            organizationId = orgId,
            context = view.context,
        )
    }
}
