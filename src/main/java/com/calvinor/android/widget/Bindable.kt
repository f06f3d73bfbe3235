package com.calvinor.android.widget

/**
 * A view or view holder that shows one model: adapters and parent views hand it the data to show.
 */
interface Bindable<T> {
    fun bind(data: T)
}
