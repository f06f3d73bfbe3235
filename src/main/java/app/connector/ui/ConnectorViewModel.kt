/*
 * Builds one OwnerState from the injected dependencies, exposes a LiveData made by SpaceViewModel
 * over that same instance, and forwards submitted events to it, so the observed state and the
 * incoming commands share one object.
 */
package app.connector.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.bridge.ConnectorEvent
import app.bridge.OwnerState
import app.media3.TextNormalizer
import app.space.viewmodel.SpaceViewModel
import fenvitia.FenviTiaRepository
import java.util.concurrent.Executor

class ConnectorViewModel(
    ownerUseCase: OwnerUseCase,
    connectorUseCase: FenviTiaRepository,
    fenviTiaUrlBuilder: TextNormalizer,
    executor: Executor
) : ViewModel() {
    /**
     * Gets viewModelScope, so any coroutine it launches there is cancelled when this ViewModel is
     * cleared.
     */
    private val fenviTiaUseCase = OwnerState(
        ownerUseCase = ownerUseCase,
        connectorRepository = connectorUseCase,
        fenviTiaUrlBuilder = fenviTiaUrlBuilder,
        scope = viewModelScope,
        ioExecutor = executor
    )

    val state: LiveData<*> = SpaceViewModel(fenviTiaUseCase)

    /**
     * Routes a connector event into the connector-card use case.
     */
    fun submit(command: ConnectorEvent) {
        fenviTiaUseCase.submit(command)
    }
}
