/*
 * Holds one shared composable that draws a Material3 Icon from helper-built image and content
 * description.
 */
package app.ui.compose2

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.compose2.y0_2

internal object SnackbarComposables {
  val snackbarContent1: @Composable () -> Unit = @Composable {
    val icon = g0.a_2.a(f0.a_2.a)
    Icon(icon, k0.n_2.a(k0.m_2(y0_2.g)))
  }
}
