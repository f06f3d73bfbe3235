package app.navigation.result

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Registers for an activity result on construction, so it is built while the activity is created.
 * The intent and the parsing of the result are left to the subclass; a null result calls nothing.
 */
abstract class ActivityResultNavigator<I, out O>(
    private val activity: ComponentActivity,
) : ResultNavigator<I, O> {

    private var callback: ((O) -> Unit)? = null

    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            parseResult(it)?.let { result -> callback?.invoke(result) }
        }

    protected abstract fun parseResult(activityResult: ActivityResult): O?

    protected abstract fun createIntent(context: Context, input: I?): Intent

    override fun navigate(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher.launch(createIntent(activity, input))
    }
}
