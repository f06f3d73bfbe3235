/*
 * Stand-in for the embedded micro-app engine (package app.embedded), outside code that can't be had:
 * it fetches, runs and draws no micro-app card. A render shows the content that the micro app was
 * given here (its title, else its id), a button that asks the host's connector screen to connect
 * the micro app's connector, the state that the host hands back, and a close button, tinted with
 * the host's colour, when the host gives a close callback. It reports the height it takes.
 */
package app.embedded

import androidx.compose.foundation.layout.Column
import api.client.OrganizationTokenProvider
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import app.navigation.result.ResultNavigator
import net.melroro.ChainedId
import net.melroro.ConnectionState2
import net.melroro.ConnectorInput

class MicroApp(
    private val contents: Map<String, Content>,
) {

    /**
     * The engine as the app's graph makes it, over the session's organisation token with which an
     * engine fetches the micro apps' cards; this stand-in fetches none, so each app shows its id.
     */
    constructor(tokenProvider: OrganizationTokenProvider) : this(emptyMap())

    /** What a micro app shows: its title and the connector that it asks for, if any. */
    data class Content(
        val title: String,
        val connector: ConnectorInput?,
    )

    /** The connector state that the host handed back, per run. */
    private val connectorStates = mutableStateMapOf<ChainedId, ConnectionState2>()

    @Composable
    fun render(
        organizationId: String,
        appId: String,
        runScope: ChainedId,
        isEditMode: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        navigator: ResultNavigator<ConnectorInput, ConnectionState2>,
        buttonIcon: Color?,
        hostCommon: (() -> Unit)?,
    ) {
        val content = contents[appId]
        Column(Modifier.onSizeChanged { onHeightChanged(it.height) }) {
            Text(content?.title ?: appId)
            content?.connector?.let { connector ->
                Button(enabled = !isEditMode, onClick = {
                    navigator.navigate(connector) { state -> connectorStates[runScope] = state }
                }) {
                    Text("Connect")
                }
            }
            connectorStates[runScope]?.let { Text(it.toString()) }
            hostCommon?.let { close ->
                TextButton(onClick = close) {
                    Text("Close", color = buttonIcon ?: Color.Unspecified)
                }
            }
        }
    }
}
