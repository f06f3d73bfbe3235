package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed2.ParseResult as NetworkState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * An adapter that displays a single item reflecting the current network state.
 */
class NetworkStateAdapter(
    private val layoutManager: RecyclerView.LayoutManager?
) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as Empty, which getItemCount treats as hidden, so the adapter shows nothing until
     * another state is assigned.
     */
    var networkState: NetworkState by NetworkStateProperty(NetworkState.Empty, this)

    var retryListener: OnRetryClickListener? = null

    private class NetworkStateProperty(
        initialValue: NetworkState,
        private val owner: NetworkStateAdapter
    ) : ObservableProperty<NetworkState>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: NetworkState,
            newValue: NetworkState
        ) {
            // Assigning a state equal to the current one is ignored and causes no rebind.
            if (oldValue != newValue) {
                // A full refresh is used because the item count switches between 0 and 1.
                owner.notifyDataSetChanged()
            }
        }
    }

    interface OnRetryClickListener {
        fun onRetryClick(view: View)
    }

    init {
        // Stable ids are safe here because there is never more than one item, so the constant from
        // getItemId cannot collide.
        setHasStableIds(true)
    }

    /**
     * Internal listener to dispatch 'click' event to any user-referenced listener.
     */
    private val internalRetryListener = object : LoadStateViewHolder.ItemClickListener {
        override fun onClick(view: View) {
            retryListener?.onRetryClick(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as LoadStateViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindViewHolderWithPayloads(holder as LoadStateViewHolder, position, payloads)
    }

    /**
     * In a GridLayoutManager the item takes the whole row. Any other manager, or none, gives a
     * span of 1.
     */
    override fun getSpanSize(position: Int): Int = (layoutManager as? GridLayoutManager)?.spanCount ?: 1

    fun hasVisibleState(): Boolean = networkState != NetworkState.Empty

    fun bindViewHolder(holder: LoadStateViewHolder, position: Int) {
        holder.bind(networkState)
    }

    fun bindViewHolderWithPayloads(holder: LoadStateViewHolder, position: Int, payloads: MutableList<Any>) {
        bindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadStateViewHolder {
        return LoadStateViewHolder.create(parent).apply {
            // Each holder forwards clicks through internalRetryListener, so a later change to
            // retryListener takes effect without rebinding.
            setClickListener(internalRetryListener)
        }
    }

    /**
     * There is either 0 or 1 element as this element is the network state. So its size is
     * based on a condition.
     */
    override fun getItemCount(): Int = if (hasVisibleState()) 1 else 0

    /**
     * One fixed id is enough because the count is only ever 0 or 1.
     */
    override fun getItemId(position: Int) = 201708101721L

    companion object
}
