/*
 * Closed set of navigation states; only Idle exists, and it prints as Idle.
 */
package navigation2

import androidx.compose.runtime.Immutable

@Immutable
internal sealed class NavigationState {
    @Immutable
    data object IdleNavigation : NavigationState() {
        override fun toString(): String = "Idle"
    }
}
