/*
 * A counted block whose toString matches Block's, though equals still tells them apart.
 */
package app.feed.items

data class SimpleBlock(val count: Int = 1) : FeedItem.CountedItem() {
    override fun toString(): String {
        return "Block(count=$count)"
    }
}
