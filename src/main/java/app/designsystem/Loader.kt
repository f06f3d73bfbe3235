package app.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import loader.SimpleLoader

/**
 * The design system's loader: the pulsing SimpleLoader in the caller's modifier (the Kotlin form of
 * LoaderKt.java, which takes the composer as a parameter and stays out).
 */
@Composable
fun DSLoader(modifier: Modifier = Modifier) {
    SimpleLoader(modifier)
}
