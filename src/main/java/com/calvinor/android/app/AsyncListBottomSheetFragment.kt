package com.calvinor.android.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.AsyncListAdapter

/**
 * A bottom sheet that lists items which the subclass loads and sets on [listAdapter] once they
 * are ready.
 */
abstract class AsyncListBottomSheetFragment : BaseBottomSheetDialogFragment() {

    val listAdapter = AsyncListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = listAdapter
        }
}
