/*
 * Wraps a ResultNavigator built from a pair of lambdas, picking the activity or fragment
 * implementation by the host the caller passes. Because the primary constructor is private,
 * launcher is always one of those two internal types.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.navigation.result.ResultNavigator

class ResultLauncher<I: Any, out O: Any> private constructor(
    val launcher: ResultNavigator<I, O>
){
    /**
     * Callers outside this module reach the internal launcher classes only through these
     * constructors, and see them only as the public ResultNavigator type.
     */
    constructor(
        activity: ComponentActivity,
        createIntentLambda: (Context, I?) -> Intent,
        buildResultLambda: (resultCode: Int, data: Intent?) -> O
    ) : this(
        ActivityIntentLauncher(
            activity,
            createIntentLambda,
            buildResultLambda,
        )
    )

    constructor(
        fragment: Fragment,
        createIntentLambda: (Context, I?) -> Intent,
        buildResultLambda: (resultCode: Int, data: Intent?) -> O
    ) : this(
        FragmentIntentLauncher(
            fragment,
            createIntentLambda,
            buildResultLambda,
        )
    )
}
