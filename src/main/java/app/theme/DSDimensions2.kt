package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The Kotlin form of DSDimensions2.java (which reads Compose through the composer and stays out):
 * the local's default is DSDimensions with both constructor defaults.
 */
object DSDimensions2 {
    val dimensionsLocal: ProvidableCompositionLocal<DSDimensions> = staticCompositionLocalOf { DSDimensions() }
}
