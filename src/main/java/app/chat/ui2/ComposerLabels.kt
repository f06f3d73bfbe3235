/*
 * Shows the composer's hint text, picking the can-send or cannot-send string resource by whether
 * the capability set contains the exact, case-sensitive entry "send-message". An empty set
 * therefore gets the cannot-send label.
 */
package app.chat.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.di3.ResourceIds
import app.ui.theme.AppTheme

@Composable

public fun DefaultComposerLabel(

    ownCapabilities:
    Set<
            @JvmSuppressWildcards
            String
            >

)

{

    val label =

        if(

            ownCapabilities
                .contains(
                    "send-message"
                )

        )

            stringResource(

                ResourceIds.composerLabelCanSend

            )

        else

            stringResource(

                ResourceIds.composerLabelCannotSend

            )

    Text(

        text = label,

        color =
            AppTheme
                .colors
                .onSurfaceVariant

    )

}
