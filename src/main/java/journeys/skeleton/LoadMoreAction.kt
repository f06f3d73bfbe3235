/*
 * Describes a pending load; ListView carries how many placeholder rows to draw.
 */
package journeys.skeleton

public sealed class LoadMoreAction {
    public data class ListView(public val count: Int) : LoadMoreAction()
}
