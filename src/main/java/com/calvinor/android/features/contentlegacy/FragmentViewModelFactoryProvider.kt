/*
 * Supplies the host activity's default view-model factory; requireActivity throws when the
 * fragment is not attached.
 */
package com.calvinor.android.features.contentlegacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
