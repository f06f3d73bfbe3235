/*
 * Provides a composable lambda showing a ProgressBox that spans the full available width and is
 * only as tall as its content.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.ProgressBox

public object CustomMessageListComposables {

    /**
     * Padding comes after the size modifiers, so the 8 dp inset sits inside the full-width bounds
     * rather than widening them.
     */
    public val lambda1: @Composable () -> Unit =
        {

            ProgressBox(

                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(8.dp)

            )
        }
}
