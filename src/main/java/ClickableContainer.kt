import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.modifiers.clickableWithRipple
import interaction.ClickBehavior

/**
 * Draws [content] in a box that a tap acts on as [clickBehavior] says, with the app's ripple.
 */
@Composable
fun ClickableContainer(
    clickBehavior: ClickBehavior,
    content: @Composable () -> Unit,
) {
    val onClick = when (clickBehavior) {
        is ClickBehavior.OnClick -> clickBehavior.onClick
    }
    Box(modifier = Modifier.clickableWithRipple(onClick = onClick)) {
        content()
    }
}
