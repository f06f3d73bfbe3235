/*
 * Adapts MicroApp to the app's renderer interface. render forwards its arguments to
 * MicroApp.render, taking organizationId out of RequestContext, resolving the ScopeId, and passing
 * actionCallback as hostCommon.
 */
package app.microapp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ButtonIcon
import app.connector.mapConnectionState
import app.connector.mapConnectorInput
import app.embedded.MicroApp
import app.error.RequestContext
import app.launcher.ResultLauncher
import app.scope.ConnectorInput as RunInput
import connector.ConnectorResult as RunOutput
import app.scope.ScopeId
import net.melroro.ConnectorInput
import net.melroro.ConnectionState2 as ConnectorState

class MicroAppRenderer(
    private val microApp: MicroApp,
) : app.renderer.MicroAppRenderer {

    @Composable
    override fun render(
        organizationId: RequestContext,
        appId: String,
        runScope: ScopeId,
        isEditMode: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        connectorNavigator: ResultLauncher<RunInput, RunOutput>,
        buttonIcon: ButtonIcon?,
        actionCallback: (() -> Unit)?,
    ) {
        microApp.render(
            organizationId = organizationId.organizationId,
            appId = appId,
            runScope = runScope.resolve(),
            isEditMode = isEditMode,
            onHeightChanged = onHeightChanged,
            openUrl = openUrl,
            navigator = connectorNavigator.launcher.withMappings(
                inputMapping = ::toRunInput,
                outputMapping = ::toRunOutput,
            ),
            buttonIcon = buttonIcon,
            hostCommon = actionCallback,
        )
    }

    private fun toRunInput(input: ConnectorInput): RunInput {
        return input.mapConnectorInput()
    }

    private fun toRunOutput(result: RunOutput): ConnectorState {
        return result.mapConnectionState()
    }
}
