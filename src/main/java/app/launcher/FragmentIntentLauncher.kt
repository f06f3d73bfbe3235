/*
 * Does the same for a Fragment host: the two lambdas back the FragmentResultNavigator hooks
 * createIntent2 and parseResult2. The latter receives the result code and data intent directly
 * rather than a wrapped result.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.navigation.result.FragmentResultNavigator

internal class FragmentIntentLauncher<I: Any, out O: Any> (
    fragment: Fragment,
    private val createIntentLambda: (Context, I?) -> Intent,
    private val buildResultLambda: (resultCode: Int, data: Intent?) -> O
) : FragmentResultNavigator<I, O>(fragment) {
    override fun parseResult2(
        resultCode: Int,
        data: Intent?
    ): O? = buildResultLambda(resultCode, data)

    override fun createIntent2(context: Context, input: I?): Intent = createIntentLambda.invoke(context, input)
}
