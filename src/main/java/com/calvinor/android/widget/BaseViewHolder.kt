package com.calvinor.android.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's [RecyclerView.ViewHolder]s.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
