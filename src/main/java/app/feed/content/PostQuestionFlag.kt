/*
 * Renders an AnswerState as a themed Flag and then adds a small fixed-height spacer beneath it.
 */
package app.feed.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.flag.Flag
import ui.theme.DesignSystemTheme

@Composable
fun PostQuestionFlag(
  modifier: Modifier = Modifier,
  questionFlag: AnswerState,
) {
  Flag(
    modifier = modifier,
    uiFlag = questionFlag.uiFlag,
    borderColor = if (questionFlag is AnswerState.Answered) {
      DesignSystemTheme.ColorSystem.green.pale
    } else {
      DesignSystemTheme.ColorSystem.dark.faded
    },
    textColor = if (questionFlag is AnswerState.Answered) {
      DesignSystemTheme.ColorSystem.green.main
    } else {
      DesignSystemTheme.ColorSystem.yellow.main
    },
  )
  // A fresh Modifier is used here, so the caller's modifier styles only the flag and never the
  // spacer.
  Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
}
