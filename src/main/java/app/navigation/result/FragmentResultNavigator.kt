package app.navigation.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * The fragment's form of [ActivityResultNavigator]: it registers on construction, so it is built
 * before the fragment is created (a field or onCreate), and hands the result code and data to the
 * subclass.
 */
abstract class FragmentResultNavigator<I, out O>(
    private val fragment: Fragment,
) : ResultNavigator<I, O> {

    private var callback: ((O) -> Unit)? = null

    private val launcher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            parseResult2(it.resultCode, it.data)?.let { result -> callback?.invoke(result) }
        }

    protected abstract fun parseResult2(resultCode: Int, data: Intent?): O?

    protected abstract fun createIntent2(context: Context, input: I?): Intent

    override fun navigate(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher.launch(createIntent2(fragment.requireContext(), input))
    }
}
