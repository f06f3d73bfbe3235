/*
 * Supplies the activity's view-model store, so view models kept there are shared by its fragments.
 */
package com.calvinor.android.features.contentlegacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
