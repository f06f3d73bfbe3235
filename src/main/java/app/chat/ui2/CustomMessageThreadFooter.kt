/*
 * Lays out a thread footer as one row holding the footer text and a CustomThreadParticipants
 * group. The group goes before the text for start-aligned messages and after it for end-aligned
 * ones, so the participants sit on the message's own side.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.model.MessageAlignment
import app.core.screen.ScreenState
import app.state2.Normalizer2
import app.ui.theme.AppTheme

/**
 * The participants list may hold null entries and is passed on unchanged, together with the URL
 * builder and alignment. Any handling of those nulls happens in CustomThreadParticipants.
 */
@Composable

fun CustomMessageThreadFooter(

    userImageUrlBuilder: Normalizer2,

    participants:
    List<ScreenState?>,

    text:
    String,

    messageAlignment:
    MessageAlignment,

    modifier: Modifier =
        Modifier

)

{

    // Adds 4 dp above the whole row. Children pack from the start and are centered vertically, so
    // the text and the participant group share one midline.
    Row(

        modifier =
            modifier
                .padding(

                    top =
                        4.dp

                ),

        horizontalArrangement =
            Arrangement
                .Start,

        verticalAlignment =
            Alignment
                .CenterVertically

    )

    {

        // The two alignment checks exclude each other, so at most one participant group renders. A
        // value other than Start or End shows only the text.
        if(

            messageAlignment ==
            MessageAlignment
                .Start

        )
        {

            // End padding leaves a 4 dp gap between this group and the text that follows it.
            CustomThreadParticipants(

                userImageUrlBuilder =
                    userImageUrlBuilder,

                participantStates =
                    participants,

                messageAlignment =
                    messageAlignment,

                modifier =
                    Modifier.padding(

                        end =
                            4.dp

                    )

            )

        }

        Text(

            text = text,

            color =
                AppTheme
                    .colors
                    .onSurface,

            style =
                AppTheme
                    .typography
                    .bodySmall


        )

        if(

            messageAlignment ==
            MessageAlignment
                .End

        )
        {

            // Mirrors the start case with start padding, so in both layouts the 4 dp gap faces the
            // text.
            CustomThreadParticipants(

                userImageUrlBuilder =
                    userImageUrlBuilder,

                participantStates =
                    participants,

                messageAlignment =
                    messageAlignment,

                modifier =
                    Modifier.padding(

                        start =
                            4.dp

                    )

            )

        }

    }

}
