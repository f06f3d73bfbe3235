package app.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.error.RequestContext
import app.launcher.ResultLauncher
import app.scope.ConnectorInput
import app.scope.ScopeId
import connector.ConnectorResult

/**
 * Draws a micro app inside a host screen: the organisation and app to run, the scope of the run,
 * the height it takes, the links it opens, the host's connector screen for a result, the tint of
 * its close button and what closing it does.
 */
interface MicroAppRenderer {

    @Composable
    fun render(
        organizationId: RequestContext,
        appId: String,
        runScope: ScopeId,
        isEditMode: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        connectorNavigator: ResultLauncher<ConnectorInput, ConnectorResult>,
        buttonIcon: Color?,
        actionCallback: (() -> Unit)?,
    )
}
