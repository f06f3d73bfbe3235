/*
 * Returns the hosting activity's default ViewModel factory, so ViewModels requested through it are
 * built as the activity would build them.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
