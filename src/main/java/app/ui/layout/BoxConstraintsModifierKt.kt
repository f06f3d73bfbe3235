package app.ui.layout

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier

/**
 * Constrain size of the composable based on the given [BoxWithConstraintsScope].
 */
fun Modifier.constrainSize(boxConstraints: BoxWithConstraintsScope): Modifier = this
        .widthIn(
                min = boxConstraints.minWidth,
                max = boxConstraints.maxWidth
        )
        .heightIn(
                min = boxConstraints.minHeight,
                max = boxConstraints.maxHeight
        )
