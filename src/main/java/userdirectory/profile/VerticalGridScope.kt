package userdirectory.profile

/**
 * The receiver of a [VerticalGrid]'s content: the grid's cells are the items the content emits.
 */
object VerticalGridScope

/**
 * The two subcompositions of a [VerticalGrid]: the first measures every item to find the cell
 * size, the second measures them again at that size.
 */
enum class VerticalGridSlot {
    Measure,
    Resize,
}
