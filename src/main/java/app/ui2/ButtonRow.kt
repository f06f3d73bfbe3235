package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ButtonRow(modifier: Modifier = Modifier) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(3.dp),
    verticalAlignment = Alignment.Top
) {
    // The numbers are passed as they stand to each LoadingIndicator. The rising 0, 200, 400 sequence
    // orders the three items left to right.
    LoadingIndicator(0)
    LoadingIndicator(200)
    LoadingIndicator(400)
}
