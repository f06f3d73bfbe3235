package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows all show one layout with nothing bound into it (a typing row, for
 * instance); a subclass decides how many rows there are and how many grid columns each spans.
 */
abstract class LayoutAdapter(@LayoutRes private val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open fun getSpanSize(position: Int): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
