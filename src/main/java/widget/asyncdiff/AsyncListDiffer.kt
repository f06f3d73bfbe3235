/*
 * Keeps a list display in step with submitted lists by diffing off the main thread. submitList
 * sends Clear or Insert to a conflated actor on Dispatchers.Main, which handles one request at a
 * time. The first list is inserted whole, and later ones are diffed on Dispatchers.Default against
 * currentList. Results are applied back on Main, where both list fields are written before each
 * callback.
 */
package widget.asyncdiff

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 异步diff的实现
 *
 */
class AsyncListDiffer<T>(
    private val itemCallback: DiffUtil.ItemCallback<T>,
    private val listUpdateCallback: ListUpdateCallback,
    job: Job = Job()
) {
    /**
     * Wraps the adapter in AdapterListUpdateCallback so changes become adapter notifications.
     */
    constructor(
        adapter: RecyclerView.Adapter<*>,
        itemCallback: DiffUtil.ItemCallback<T>,
        job: Job = Job()
    ) : this(
        itemCallback, AdapterListUpdateCallback(adapter), job
    )

    /**
     * 当前列表
     */
    private var currentList: List<T>? = null

    /**
     * 只读列表
     */
    var readOnlyList: List<T> = emptyList()
        /**
         * Written only on the main thread, just before the matching callback, so adapter reads see
         * current data.
         */
        private set


    /**
     * 提交一个新的列表用于最终对比
     */
    fun submitList(list: List<T>?) {
        // A null list clears the display; trySend never suspends here.
        if (list == null) {
            updateChannel.trySend(ListUpdate.Clear)
        } else {
            updateChannel.trySend(ListUpdate.Insert(list))
        }
    }

    /**
     * CONFLATED keeps only the newest pending request: if three lists are submitted during a diff,
     * only the third is processed next. Requests are consumed one after another, so diffs never
     * overlap.
     */
    private val updateChannel = CoroutineScope(job).actor<ListUpdate<T>>(
        Dispatchers.Main,
        Channel.CONFLATED
    ) {
        consumeEach {
            if (!isActive) {
                return@actor
            }
            val oldList = currentList
            when (it) {
                is ListUpdate.Insert -> {
                    val items = it.newList
                    if (oldList == null) {
                        replaceList(items)
                    } else {
                        // 如果新旧列表不同
                        if (items != oldList) {
                            // Element-wise equal lists are skipped with no notifications.
                            computeDiff(items, newDiffCallback(oldList, items, itemCallback))
                        }
                    }
                }
                ListUpdate.Clear -> {
                    // There is nothing to clear when no list is held; otherwise every old row is
                    // reported removed.
                    oldList?.let { removeItems(it.size) }
                }
            }
        }
    }

    /**
     * 移除元素
     */
    private suspend fun removeItems(listSize: Int) {
        withContext(Dispatchers.Main) {
            currentList = null
            readOnlyList = emptyList()
            listUpdateCallback.onRemoved(0, listSize)
        }
    }

    /**
     * 刷新列表
     */
    private suspend fun replaceList(items: List<T>) {
        withContext(Dispatchers.Main) {
            currentList = items
            // 不可变列表
            readOnlyList = Collections.unmodifiableList(items)
            listUpdateCallback.onInserted(0, items.size)
        }
    }

    /**
     * 获取结果并应用到列表中
     */
    private suspend fun applyDiffResult(newList: List<T>, result: DiffUtil.DiffResult) {
        withContext(Dispatchers.Main) {
            currentList = newList
            readOnlyList = Collections.unmodifiableList(newList)
            result.dispatchUpdatesTo(listUpdateCallback)
        }
    }

    /**
     * 开启计算
     */
    private suspend fun computeDiff(items: List<T>, diffCallback: DiffUtil.Callback) {
        withContext(Dispatchers.Default) {
            // Diffing runs off the main thread; if the job was cancelled meanwhile, the result is
            // dropped unapplied.
            val result = DiffUtil.calculateDiff(diffCallback)
            if (!isActive) {
                return@withContext
            }
            // 应用结果
            applyDiffResult(items, result)
        }
    }

    private fun newDiffCallback(
        oldList: List<T>,
        newList: List<T>,
        itemCallback: DiffUtil.ItemCallback<T>
    ): DiffCallback<T> {
        return DiffCallback(oldList, newList, itemCallback)
    }

    /**
     * Handles null elements itself, so the ItemCallback only receives non-null items.
     */
    class DiffCallback<T>(
        private val oldList: List<T>,
        private val newList: List<T>,
        private val callback: DiffUtil.ItemCallback<T>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            when {
                // A null paired with a non-null throws, but DiffUtil asks about contents only
                // after areItemsTheSame returned true, which it never does for such a pair.
                oldList[oldItemPosition] != null && newList[newItemPosition] != null -> {
                    callback.areContentsTheSame(oldList[oldItemPosition]!!, newList[newItemPosition]!!)
                }
                oldList[oldItemPosition] == null && newList[newItemPosition] == null -> {
                    true
                }
                else -> throw AssertionError()
            }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return when {
                old != null && new != null -> {
                    callback.areItemsTheSame(old, new)
                }
                old == null && new == null -> {
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Channel messages are Clear for a null submission and Insert carrying the submitted list.
     */
    internal sealed class ListUpdate<out T> {
        object Clear : ListUpdate<Nothing>()
        data class Insert<T>(val newList: List<T>) : ListUpdate<T>()
    }
}
