/*
 * Provides ready-made composable lambdas for the answer dialog: button labels, a wrapper for the
 * text field's inner content, and a list spacer. Each public val forwards to a private object's
 * content function. with(...) brings that object into scope so its extension can run on the
 * lambda's RowScope or LazyItemScope receiver.
 */
package app.answer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/**
 * As vals on an object, each lambda is created once and the same instance is passed on every
 * recomposition.
 */
object AnswerSlots {

    val spacerSlot: @Composable LazyItemScope.() -> Unit = { with(SpacerSlot) { content() } }

    val confirmLabelSlot: @Composable RowScope.() -> Unit = { with(ConfirmLabelSlot) { content() } }

    val dismissLabelSlot: @Composable RowScope.() -> Unit = { with(DismissLabelSlot) { content() } }

    /**
     * Wraps the field's inner text in a Column aligned top-start, so the text sits at the upper
     * left of the decoration area.
     */
    val innerTextFieldSlot:
        @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField -> InnerTextFieldSlot.content(innerTextField) }

    private object SpacerSlot {
        @Composable
        fun LazyItemScope.content() {
            // A fixed 16 dp gap meant to be placed as its own item inside a lazy list.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    private object ConfirmLabelSlot {
        @Composable
        fun RowScope.content() {
            Text(text = stringResource(R.string.answer_dialog_confirm))
        }
    }

    private object DismissLabelSlot {
        @Composable
        fun RowScope.content() {
            Text(text = stringResource(R.string.answer_dialog_dismiss))
        }
    }

    private object InnerTextFieldSlot {
        @Composable
        fun content(innerTextField: @Composable () -> Unit) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) { innerTextField() }
        }
    }
}
