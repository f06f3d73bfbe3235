package com.calvinor.android.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.OwnerUseCase
import app.base2.AsyncListAdapter
import com.calvinor.android.widget.StatefulView

/**
 * A bottom sheet that lists items which the subclass loads and sets on [listAdapter] once they
 * are ready; the list is the data view of [statefulView], which shows the loading, empty and error
 * states meanwhile.
 */
abstract class AsyncListBottomSheetFragment : BaseBottomSheetDialogFragment() {

    val listAdapter = AsyncListAdapter()

    lateinit var statefulView: StatefulView
        private set

    /** The session of the hosting screen. */
    val accountManager: OwnerUseCase get() = (requireActivity() as BaseActivity).ownerUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = listAdapter
        }
        // The stateful view hides itself while the data shows, so the list stands beside it.
        statefulView = StatefulView(inflater.context).apply { dataView = list }
        return FrameLayout(inflater.context).apply {
            addView(list)
            addView(statefulView)
        }
    }

    fun close() = dismiss()
}
