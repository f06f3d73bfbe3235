package webpages.compose

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Holds one shared no-op snackbar content lambda, so callers reuse one instance.
 */
object WebpagesComposableSingletons {
  // Empty snackbar host content used by WebpagesFragment.kt
  val snackBarHostLambda: @Composable SnackbarHostState.() -> Unit = { }
    get() = field
}
