/*
 * Holds ready-made composable lambdas: a poll icon and a sample option list with six entries, the
 * last carrying an error text.
 */
package poll

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import resources.Drawables

object PollComposables {
    /**
     * Decorative image only, so it gets no content description.
     */
    val iconLambda: @Composable () -> Unit = {
        Image(painter = painterResource(id = Drawables.pollImage), contentDescription = null)
    }

    /**
     * Edits are ignored because the change callback does nothing.
     */
    val pollListLambda: @Composable () -> Unit = {
        // Five plain options followed by one option that shows an error
        val list = List(5) {
            // The index makes the titles run from 0 to 4.
            PollOptionItem(
                title = "This is a poll item $it"
            )
        } + PollOptionItem(
            title = "This is a poll item with error",
            pollOptionError = PollOptionErrorText("duplicated!")
        )
        OptionListContent(
            items = list,
            onQuestionsChanged = { }
        )
    }
}
