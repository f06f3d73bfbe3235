package app.content.batch

import android.content.ContentProviderOperation
import functional.BatchOperation as Mapper

/**
 * One step of a provider batch: turns a value into the [ContentProviderOperation] that stores it,
 * handed to the streams' `map` as the batches build their operation lists.
 */
abstract class BatchOperation<T> : Mapper<T, ContentProviderOperation> {

    abstract fun toOperation(item: T): ContentProviderOperation

    override fun apply(value: T): ContentProviderOperation = toOperation(value)
}
