/*
 * Identifies a node by its own id plus its chain of parent ids, so two values match only when
 * every id up the chain matches.
 */
package net.melroro

class ChainedId private constructor(
    private val id: String,
    private val parent: ChainedId?,
) {
    constructor(id: String) : this(id, parent = null)

    fun child(childId: String): ChainedId = ChainedId(childId, this)

    override fun equals(other: Any?): Boolean {
        // Comparing parents recurses up the chain, so a root equals only another root with the
        // same id.
        return (other is ChainedId) && (other.id == id && other.parent == parent)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        return result
    }
}
