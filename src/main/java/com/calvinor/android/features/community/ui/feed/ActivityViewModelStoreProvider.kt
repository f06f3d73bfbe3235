/*
 * Returns the hosting activity's ViewModelStore, so a fragment can share ViewModels that are
 * scoped to its activity.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
