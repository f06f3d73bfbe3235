/*
 * Builds a tree of PendoViewNode objects for each root view and walks that tree twice. First, a
 * coroutine launched on ScreenDataCoroutines.scope attaches touch listeners and removes children
 * whose views are not ready. Second, the calling thread serializes the tree into the shared
 * element, text and identifier JSON arrays. Both walks use the same nodes and child lists. Each
 * root view gets its own discovery set, so within one root a view is placed in the tree only once.
 */
package sdk.pendo.io.screendata

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import sdk.pendo.io.utils.ScreenDataCoroutines
import sdk.pendo.io.utils.ScreenDataCoroutines.addTouchListenerIfVisible
import sdk.pendo.io.utils.ScreenDataCoroutines.indicesAndStepForZOrder

internal class ScreenDataHelperSynchronizedScan(
    fragmentsInfoList: ArrayList<FragmentInfo>,
    viewPagerOnPageSelectedListener: ViewPager.OnPageChangeListener,
    isRespondToScrollChangeEventsForScreenId: Boolean,
    excludeNestedText: Boolean,
    includeText: Boolean,
    isForCapture: Boolean
) : ScreenDataHelper(
    fragmentsInfoList,
    viewPagerOnPageSelectedListener,
    isRespondToScrollChangeEventsForScreenId,
    excludeNestedText,
    includeText,
    isForCapture
) {

    /**
     * Attaches a listener to each child's view and removes the child from its parent's list when
     * that view is not ready. It still recurses into a removed child, so that child's descendants
     * also get listeners. Removal goes through the iterator so that the loop stays valid while the
     * list shrinks. Children whose node has no view are skipped, and so is their subtree.
     */
    private suspend fun addTouchListenersToVisibleViewsRemoveNonVisibleViewsRecursive(pendoViewNode: PendoViewNode) {
        val iterator: MutableIterator<PendoViewNode> = pendoViewNode.getChildren().iterator()

        while (iterator.hasNext()) {
            val child: PendoViewNode = iterator.next()
            child.view?.let { view ->
                view.addTouchListenerIfVisible()

                if (view.isViewNotReady()) {
                    iterator.remove()
                }

                addTouchListenersToVisibleViewsRemoveNonVisibleViewsRecursive(pendoViewNode = child)
            }
        }
    }

    /**
     * The recursive walk only tests children, so the root is handled here. If the root view is not
     * ready, nothing below it is visited.
     */
    private suspend fun addTouchListenersToVisibleViewsRemoveNonVisibleViewsWrapper(pendoViewNode: PendoViewNode) {
        val view : View = pendoViewNode.view ?: return

        view.addTouchListenerIfVisible()

        if (view.isViewNotReady()) {
            return
        }

       addTouchListenersToVisibleViewsRemoveNonVisibleViewsRecursive(pendoViewNode = pendoViewNode)
    }

    /**
     * Returns null for ignorable views, so the caller drops them. Otherwise it returns a node
     * whose children are added in the order given by indicesAndStepForZOrder.
     */
    private fun scanViewTree(view: View?, discoverySet: MutableSet<View>): PendoViewNode? {
        // Ignore views that are part of the ignore list
        if (view.isIgnorable) {
            return null
        }

        val viewNode = PendoViewNode(view = view!!)

        // This view will be processed, not again
        discoverySet.add(view)

        // Recursively add the children to the tree
        if (view is ViewGroup && view.childCount > 0) {

            with (view.indicesAndStepForZOrder) {
                // Skip an empty progression
                if (step > 0 && first <= last || step < 0 && last <= first) {
                    var index: Int = first
                    while (true) {
                        // Get the child view
                        val child = view.getChildAt(index)

                        // Check if the child is not already processed:
                        if (!discoverySet.contains(child)) {
                            // Add the current child to the tree
                            scanViewTree(view = child, discoverySet = discoverySet)?.let { pendoViewNode ->
                                viewNode.addChild(pendoViewNode)
                            }
                        }

                        // The loop stops only when index equals last, so last must be reachable
                        // from first by whole steps.
                        if (index == last) {
                            break
                        }

                        index += step
                    }
                }
            }
        }

        return viewNode
    }

    private fun synchronizedScreenDataScan(
        view: View,
        discoverySet: MutableSet<View>,
        childElements: JSONArray,
        textsWithElementsInfo: JSONArray,
        identifiersWithElementsInfo: JSONArray,
        currentScreenId: String
    ) {
        // An ignorable root produces no node, so it contributes nothing to any array.
        val viewNode : PendoViewNode = scanViewTree(view = view, discoverySet = discoverySet) ?: return

        // Add touch listeners - coroutines run in parallel
        ScreenDataCoroutines.scope.launch {
            addTouchListenersToVisibleViewsRemoveNonVisibleViewsWrapper(pendoViewNode = viewNode)
        }

        //Scan the view tree and collect data - sequentially
        processViewNode(
            viewNode = viewNode,
            discoverySet = discoverySet,
            childElements = childElements,
            textsWithElementsInfo = textsWithElementsInfo,
            identifiersWithElementsInfo = identifiersWithElementsInfo,
            currentScreenId = currentScreenId
        )
    }

    /**
     * Serializes depth first. Every node adds its proto action data, then gets a JSON element with
     * its type and label. For a ViewGroup, each child is processed into the array returned by
     * concatChildren, then fillViewElement writes the collected childrenElements into the element.
     * The element is appended to the parent's list only after its children are filled.
     */
    private fun processViewNode(
        viewNode: PendoViewNode,
        discoverySet: MutableSet<View>,
        childElements: JSONArray,
        textsWithElementsInfo: JSONArray,
        identifiersWithElementsInfo: JSONArray,
        currentScreenId: String
    ) {
        val view : View = viewNode.view ?: return

        view.addProtoActionData(
            textsWithElementsInfo = textsWithElementsInfo,
            identifiersWithElementsInfo = identifiersWithElementsInfo,
            currentScreenId = currentScreenId
        )

        val viewElement = JSONObject()
        view.addTypeAndLabel(
            viewElement = viewElement
        )

        if (view is ViewGroup) {
            val childrenElements = JSONArray()
            for (pendoViewNode: PendoViewNode in viewNode.getChildren()) {
                processViewNode(
                    viewNode = pendoViewNode,
                    discoverySet = discoverySet,
                    childElements = viewElement.concatChildren(
                        childElements = childElements,
                        children = childrenElements
                    ),
                    textsWithElementsInfo = textsWithElementsInfo,
                    identifiersWithElementsInfo = identifiersWithElementsInfo,
                    currentScreenId = currentScreenId
                )
            }

            childrenElements.fillViewElement(viewElement)
        }

        viewElement.addToList(childElements)
    }

    override fun scanViews(
        rootViews: Set<View>,
        textsWithElementsInfo: JSONArray,
        identifiersWithElementsInfo: JSONArray,
        childElements: JSONArray,
        currentScreenId: String
    ) {
        // Every root appends to the same JSON arrays, in the Set's iteration order.
        rootViews.forEach { view ->
            synchronizedScreenDataScan(
                view = view,
                discoverySet = mutableSetOf(), // A new discovery set for every root view
                childElements = childElements,
                textsWithElementsInfo = textsWithElementsInfo,
                identifiersWithElementsInfo = identifiersWithElementsInfo,
                currentScreenId = currentScreenId
            )
        }
    }
}
