/*
 * Wraps a SnapshotStateObserver so that snapshot state read while a lambda runs on a LayoutNode is
 * recorded against that node, and a later change to that state hands the given callback to
 * onChanged. Each invalidate method picks one of two stored lambdas from checkParent and whether
 * node.Z() is non-null, then passes it to observeNode, which delegates to observeReads. Every
 * stored lambda skips a node whose isValidOwnerScope is false. Other methods drop recorded reads
 * for one target, for invalid scopes, or through the wrapped observer's own calls.
 */
package app.layout.snapshot

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.OwnerScope

internal class NodeSnapshotObserver(onChanged: (() -> Unit) -> Unit) {
    /**
     * SnapshotStateObserver does not run invalidation callbacks itself but passes each one to
     * onChanged, which decides where and when it runs.
     */
    private val snapshotObserver = SnapshotStateObserver(onChanged)

    /**
     * The lambdas are kept in fields so the same instance is reused on every observeReads call
     * instead of a new one being allocated each time.
     */
    private val layoutParentAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.q1() }
    private val layoutAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.u1() }
    private val resetAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.H0() }
    private val remeasureAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.s1() }
    private val remeasureSelfAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.s1() }
    private val remeasureParentAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.o1() }
    private val relayoutParentAction: (LayoutNode) -> Unit = { if (it.isValidOwnerScope) it.o1() }

    /**
     * Removes every read recorded under target, so later changes to that state no longer trigger
     * its callback.
     */
    fun observeTarget(target: Any) {
        snapshotObserver.clear(target)
    }

    /**
     * The cast holds because observeNode only accepts scopes of type OwnerScope.
     */
    fun startObserving() {
        // Drops observations whose owner scope is no longer valid.
        snapshotObserver.clearIf { !(it as OwnerScope).isValidOwnerScope }
    }

    /**
     * With checkParent true and node.Z() non-null, remeasureParentAction runs; otherwise
     * remeasureSelfAction, so passing false always takes the second branch.
     */
    fun invalidateLayout(node: LayoutNode, checkParent: Boolean = true, callback: () -> Unit) {
        if (checkParent && node.Z() != null) {
            observeNode(scope = node, remeasureParentAction, callback = callback)
        } else {
            observeNode(scope = node, remeasureSelfAction, callback = callback)
        }
    }

    fun invalidateMeasurement(node: LayoutNode, checkParent: Boolean = true, callback: () -> Unit) {
        if (checkParent && node.Z() != null) {
            observeNode(scope = node, relayoutParentAction, callback = callback)
        } else {
            observeNode(scope = node, remeasureAction, callback = callback)
        }
    }

    fun invalidateParentLayout(node: LayoutNode, checkParent: Boolean = true, callback: () -> Unit) {
        if (checkParent && node.Z() != null) {
            observeNode(scope = node, layoutParentAction, callback = callback)
        } else {
            observeNode(scope = node, layoutAction, callback = callback)
        }
    }

    /**
     * Runs block(scope) while recording the state it reads under scope; a later change to any of
     * that state sends callback to onChanged.
     */
    fun <T : OwnerScope> observeNode(scope: T, block: (T) -> Unit, callback: () -> Unit) {
        snapshotObserver.observeReads(scope, block, callback)
    }

    /**
     * Unlike the invalidate methods, there is no parent check here; resetAction is always used.
     */
    fun resetNode(node: LayoutNode, callback: () -> Unit) {
        observeNode(scope = node, resetAction, callback = callback)
    }

    fun clearObservations() {
        snapshotObserver.t()
    }

    fun disposeObserver() {
        snapshotObserver.u()
        snapshotObserver.k()
    }
}
