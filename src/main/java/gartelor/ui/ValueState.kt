/*
 * Holds a nullable Dp in Compose state; composables that read value recompose when it is
 * reassigned.
 */
package gartelor.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp

class ValueState(initial: Dp? = null) {
    var value: Dp? by mutableStateOf<Dp?>(initial)
}
