/*
 * Suspends until the nearest ancestor BringIntoViewHandler resumes after bringing an area into
 * view. The handler is found by walking modifier nodes up through the enclosing layout nodes and
 * into delegating nodes. The area is the caller's rect or, failing that, the node's full bounds.
 */
package layout.bringintoview

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.internal.checkPrecondition
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.unit.toSize
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object BringIntoViewHelper {

    suspend fun bringIntoView(
        node: DelegatableNode,
        block: (() -> Rect?)? = null
    ) {
        // A detached node has no coordinates to search from, so nothing happens.
        if (!node.node.isAttached) return

        // Find the nearest parent BringIntoViewHandler.
        val parentHandler = findBringIntoViewHandler(node)
        if (parentHandler == null) return

        val coordinates = node.requireLayoutCoordinates()
        // The handler takes the continuation and resumes it; its return value passes through as
        // either the result or the suspension marker.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            parentHandler.bringIntoView(
                coordinates,
                {
                    // A caller's rect wins; otherwise a node sized 100x40 gives Rect(0, 0, 100,
                    // 40), or null once the coordinates detach.
                    block?.invoke() ?: if (coordinates.isAttached) {
                        coordinates.size.toSize().toRect()
                    } else null
                },
                continuation
            )
        }
    }

    // Walks up this node's modifier chain and those of its ancestor layout nodes,
    // also looking inside delegating nodes, and returns the first handler found.
    private fun findBringIntoViewHandler(node: DelegatableNode): BringIntoViewHandler? {
        val mask = NodeKind<BringIntoViewHandler>(524288).mask
        checkPrecondition(node.node.isAttached) { "visitAncestors called on an unattached node" }
        // Starting at the parent keeps the node from finding itself.
        var current: Modifier.Node? = node.node.parent
        var layoutNode: LayoutNode? = node.requireLayoutNode()
        while (layoutNode != null) {
            // The head's aggregate set spans the whole chain, so one test skips a layout node
            // holding no handler kind.
            if ((layoutNode.nodes.head.aggregateChildKindSet and mask) != 0) {
                while (current != null) {
                    if ((current.kindSet and mask) != 0) {
                        var candidate: Modifier.Node? = current
                        var stack: MutableVector<Modifier.Node>? = null
                        while (candidate != null) {
                            if (candidate is BringIntoViewHandler) {
                                return candidate
                            }
                            if ((candidate.kindSet and mask) != 0 && candidate is DelegatingNode) {
                                var delegate = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and mask) != 0) {
                                        // One match simply becomes the candidate; from the second
                                        // match on, the candidate and each later match are stacked
                                        // for later.
                                        count++
                                        if (count == 1) {
                                            candidate = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = MutableVector(16)
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate)
                                                candidate = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // A single match is rechecked without touching the stack.
                                if (count == 1) continue
                            }
                            // pop takes the nullable stack; a null result ends this branch, and
                            // the search continues with the next node up.
                            candidate = stack.pop()
                        }
                    }
                    current = current.parent
                }
            }
            layoutNode = layoutNode.parent
            // On the parent layout node the walk restarts at its tail and climbs toward the head.
            current = layoutNode?.nodes?.tail
        }
        return null
    }
}
