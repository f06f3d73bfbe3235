/*
 * Four shared composable lambdas that emit no UI, so callers can pass an empty slot by reusing one
 * instance.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable

// Empty composable slots.
public object ScaffoldComposables {
  public val scaffoldContent1: @Composable () -> Unit = @Composable {}

  public val scaffoldContent2: @Composable () -> Unit = @Composable {}

  public val scaffoldContent3: @Composable () -> Unit = @Composable {}

  public val scaffoldContent4: @Composable () -> Unit = @Composable {}
}
