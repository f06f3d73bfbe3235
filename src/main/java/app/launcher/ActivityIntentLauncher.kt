/*
 * Adapts two lambdas into an ActivityResultNavigator bound to a ComponentActivity. createIntent
 * hands the context and optional input to the intent lambda, and parseResult passes the result
 * code and data of the returned ActivityResult to the result lambda.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import app.navigation.result.ActivityResultNavigator

internal class ActivityIntentLauncher<I: Any, out O: Any> (
    activity: ComponentActivity,
    private val createIntentLambda: (Context, I?) -> Intent,
    private val buildResultLambda: (resultCode: Int, data: Intent?) -> O
) : ActivityResultNavigator<I, O>(activity) {
    override fun parseResult(
        activityResult: ActivityResult
    ): O? = buildResultLambda(activityResult.resultCode, activityResult.data)

    override fun createIntent(context: Context, input: I?): Intent = createIntentLambda.invoke(context, input)
}
