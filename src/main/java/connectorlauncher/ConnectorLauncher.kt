package connectorlauncher

import android.app.Activity
import androidx.fragment.app.Fragment
import app.launcher.ResultLauncher
import com.calvinor.android.features.connector.ConnectorActivity
import connector.ConnectorArguments
import connector.ConnectorResult

/**
 * The connector screen for a result, as space details builds it: Connected only when the
 * connector activity ends with RESULT_OK. Call it before the fragment is created (onCreate).
 */
fun createLauncher(fragment: Fragment): ResultLauncher<ConnectorArguments, ConnectorResult> =
    ResultLauncher(
        fragment,
        createIntentLambda = { context, arguments ->
            ConnectorActivity.createIntent(
                context,
                requireNotNull(arguments).connectorId,
                arguments.connectorUrl,
            )
        },
        buildResultLambda = { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) ConnectorResult.Connected else ConnectorResult.NotConnected
        },
    )
