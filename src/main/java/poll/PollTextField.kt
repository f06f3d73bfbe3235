/*
 * Renders a padded column with a title text above a text field for the poll question. The field's
 * value and change callback are passed straight through from the caller, so the question text
 * lives in the caller's state and this composable keeps none of its own.
 */
package poll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.answer.renderTextField
import resources.R
import theme.AppTheme

/**
 * title defaults to the poll_question_title string resource, which is resolved during composition
 * because stringResource is itself composable.
 */
@Composable
fun QuestionInput(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.poll_question_title),
    question: String,
    onQuestionChanged: (String) -> Unit,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = AppTheme.colors.onSurface,
            fontSize = 16.sp,
            style = AppTheme.typography.body1
        )

        // question is read on every recomposition, so the caller must store each value from
        // onQuestionChanged and pass it back as question.
        renderTextField(
            valueProvider = question,
            onValueChanged = onQuestionChanged,

            leadingIconRes = TextFieldComposables.textFieldDecoratorLambda
        )
    }
}
