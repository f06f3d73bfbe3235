package space.details.ui

import androidx.compose.runtime.State
import app.space.state.SpaceScreenState

/**
 * The space screen's state that the header, title bar and snackbar contents draw from: the current
 * value of the observed state.
 */
internal fun State<SpaceScreenState>.getSpaceState(): SpaceScreenState? = value
