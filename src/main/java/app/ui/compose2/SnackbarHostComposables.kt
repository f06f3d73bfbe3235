/*
 * Shares one composable that renders each SnackbarData as a default Material3 Snackbar, matching a
 * SnackbarHost content lambda.
 */
package app.ui.compose2

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

public object SnackbarHostComposables {
  public val snackbarHostContent1: @Composable (SnackbarData) -> Unit =
      @Composable { snackbarData -> Snackbar(snackbarData)
  }
}
