/*
 * Holds composable lambdas for text fields: a decorator that leaves the field as it is, and a
 * full-width question input with a fixed question.
 */
package poll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

object TextFieldComposables {
    /**
     * Calls the inner field directly and adds no border, hint or padding.
     */
    val textFieldDecoratorLambda: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }

    /**
     * Edits are ignored because the callback does nothing.
     */
    val labelLambda: @Composable () -> Unit = {
        QuestionInput(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background),
            question = "This is an amazing question!",
            onQuestionChanged = { }
        )
    }
}
