/*
 * Hosts a micro app on a full screen: onCreate reads the URL, app id and organization id extras
 * that createIntent writes, keeps a run id across recreation through the saved-state bundle, and
 * hands all of it to RootContent. RootContent reads the injected members and connectorLauncher
 * from this activity. The extras share private keys with the companion helpers, so createIntent
 * and the extract functions must stay in step.
 */
package com.calvinor.android.features.microapp.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.di3.R
import navigation.FavoritesFeature as FeatureManager
import app.launcher.ResultLauncher
import app.links.CalviNorIntents
import app.microapp.MicroAppId
import app.renderer.MicroAppRenderer
import app.scope.ConnectorInput
import connector.ConnectorResult as ConnectionState
import com.calvinor.android.features.connector.ConnectorActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class MicroAppActivity : Hilt_MicroAppActivity() {
    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    private var currentRunId: String? = null

    /**
     * Starts the connector screen for a ConnectorInput and turns its result code into a connection
     * state; a null input fails requireNotNull, and any code other than RESULT_OK, a cancel
     * included, reads as NotConnected.
     */
    internal val connectorLauncher = ResultLauncher(
        this,
        createIntentLambda = { context: Context, input: ConnectorInput? ->
            ConnectorActivity.createIntent(context, requireNotNull(input).connectorId, input.connectorUrl)
        },
        buildResultLambda = { resultCode: Int, _: Intent? ->
            when (resultCode) {
                Activity.RESULT_OK -> ConnectionState.Connected
                else -> ConnectionState.NotConnected
            }
        },
    )

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // A restored bundle keeps the earlier run id, so a recreated activity passes the same id
        // to RootContent; only a fresh start gets a new random UUID.
        val runId = savedInstanceState?.let { extractRunId(it) } ?: UUID.randomUUID().toString()
        // Kept in a field because onSaveInstanceState runs later and has no other way to reach the
        // id.
        currentRunId = runId

        val appId = extractAppId(intent)
        val orgId = extractOrgId(intent)
        // Without a URL there is nothing to show, not even the web fallback, so the activity
        // finishes and returns before any content is set.
        val url = intent.extractUrl() ?: run {
            finish()
            return
        }
        val instanceTheme = getOwner()?.organizationInfo?.branding?.theme
        val appColor =
            instanceTheme?.primaryColor
        setContentView(R.layout.content_microapp_activity)
        val root = requireViewById<ComposeView>(R.id.content_root_compose_view)
        // Disposes the composition when the view tree's lifecycle is destroyed rather than when
        // the view detaches.
        root.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        root.setContent {
            RootContent(runId, this, appId, orgId, url, appColor, root).Screen()
        }
    }

    override fun onSaveInstanceState(
        outState: Bundle,
    ) {
        super.onSaveInstanceState(outState)
        currentRunId?.let { storeRunId(outState, it) }
    }

    /**
     * Result of the native check in RootContent: Enabled carries the non-null app and organization
     * ids that rendering needs, and Disabled leads to the web page.
     */
    internal sealed class ActivityState {
        data object Disabled : ActivityState() {
            override fun toString(): String = "False"
        }

        data class Enabled(
            val appId: MicroAppId,
            val organizationId: String,
        ) : ActivityState() {
            override fun toString(): String = "True(appId=$appId, organizationId=$organizationId)"
        }
    }

    companion object {
        private const val INTENT_EXTRA_URL = "arg:url"
        private const val INTENT_EXTRA_APP_ID = "arg:app_id"
        private const val INTENT_EXTRA_ORG_ID = "arg:org_id"

        private const val INTENT_EXTRA_RUN_ID = "arg:run_id"

        private fun extractAppId(intent: Intent): MicroAppId? =
            intent.getStringExtra(INTENT_EXTRA_APP_ID)?.let(::MicroAppId)

        private fun extractOrgId(intent: Intent): String? = intent.getStringExtra(INTENT_EXTRA_ORG_ID)

        private fun extractRunId(bundle: Bundle): String? = bundle.getString(INTENT_EXTRA_RUN_ID)

        private fun storeRunId(bundle: Bundle, runId: String) =
            bundle.putString(INTENT_EXTRA_RUN_ID, runId)

        fun Intent.extractUrl(): String? = getStringExtra(INTENT_EXTRA_URL)

        /**
         * A null organizationId is stored as-is and later makes RootContent pick the Disabled
         * path.
         */
        fun createIntent(
            context: Context,
            microAppLink: Destination.MicroApp,
            organizationId: String?,
        ) = Intent(context, MicroAppActivity::class.java).apply {
            putExtra(INTENT_EXTRA_URL, microAppLink.microAppPixelPerfectUrl)
            putExtra(INTENT_EXTRA_APP_ID, microAppLink.microAppId.id)
            putExtra(INTENT_EXTRA_ORG_ID, organizationId)
        }
    }
}
