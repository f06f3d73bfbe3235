/*
 * Abstract base whose companion identity function returns its Int argument unchanged.
 */
package app.ui.core

abstract class ValueHolder() {
    companion object {
        @JvmStatic
        fun identity(x: Int) = x
    }
}
