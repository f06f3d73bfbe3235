/*
 * Returns extras from the given producer when there is one, else the host activity's defaults;
 * requireActivity throws when the fragment is unattached.
 */
package com.calvinor.android.features.contentlegacy

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
