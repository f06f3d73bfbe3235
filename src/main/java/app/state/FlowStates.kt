/*
 * Mirrors a Flow into a Compose State by collecting it in the given scope and writing each
 * emission to a mutableStateOf holder. Collection stops when that scope is cancelled.
 */
package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun <T> Flow<T>.flowToState(coroutineScope: CoroutineScope, initialValue: T): State<T> {
    val state: MutableState<T> = mutableStateOf(initialValue)
    onEach { stateItem ->
        state.value = stateItem
    }.launchIn(coroutineScope)
    return state
}

fun <T> StateFlow<T>.stateFlowToState(coroutineScope: CoroutineScope): State<T> {
    // Seeding from the StateFlow's current value means readers see real data before the first
    // collected emission.
    val state: MutableState<T> = mutableStateOf(value)
    onEach { stateItem ->
        state.value = stateItem
    }.launchIn(coroutineScope)
    return state
}
