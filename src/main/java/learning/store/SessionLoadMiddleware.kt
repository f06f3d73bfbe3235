/*
 * Starts one long-lived collection of the learning category stream when the owner goes from
 * unauthenticated to authenticated while the state holds no categories. Each emitted list is
 * searched for the current category, falling back to the initial category id, and is dispatched
 * together with the node that was found. The search covers nested categories as well as top-level
 * ones.
 */
package learning.store

import app.auth.AuthState
import learning.catalog.CatalogEvent
import app.learning6.CybeRexListObserverAction
import app.learning6.CybeRexListState
import app.zalberen.CategoryId
import app.zalberen.ZalbeRenCategory
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.GroupFeature

/**
 * Starts observing the learning categories once an owner becomes authenticated
 * while no learning categories are loaded yet.
 */
class SessionLoadMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<CatalogEvent> {
    private var job: Job? = null

    override fun invoke(
        action: CatalogEvent,
        store: ApiFields<CatalogEvent, *>,
        next: Next<Action>,
    ) {
        val previousState = store.currentState as CybeRexListState
        val previousAuth = previousState.ownerState as? AuthState.Authenticated
        val previousOwner = previousAuth?.owner

        next(action)

        val currentAuth = (store.currentState as CybeRexListState).ownerState as? AuthState.Authenticated
        val currentOwner = currentAuth?.owner

        // initialCategoryId is captured once here, while the current category is re-read on every
        // emission inside the collector.
        val learningCategories = (store.currentState as CybeRexListState).learningCategories
        val initialCategoryId = (store.currentState as CybeRexListState).initialCategoryId
        val ownerJustAuthenticated = previousOwner == null && currentOwner != null
        // Both conditions must hold: authenticating after categories exist does not start
        // observation, and an empty list with an already authenticated owner does not start it
        // either.
        if (learningCategories.isEmpty() && ownerJustAuthenticated) {
            job?.cancel()
            job =
                scope.launch {
                    learningUseCase.observeLearnings()
                        .collect { categories ->
                            val currentCategory = (store.currentState as CybeRexListState).currentCategory
                            // Example: with currentCategory null and initialCategoryId 7, targetId
                            // is 7; a current category with id 3 takes precedence. A null targetId
                            // skips the search and leaves root null.
                            val targetId = currentCategory?.id ?: initialCategoryId
                            val root = targetId?.let { categories.findEntry(it) }
                            // initialLearningCategory is set only when targetId equals the initial
                            // id, either through the fallback or because the current category has
                            // that id.
                            store.dispatch(
                                CybeRexListObserverAction(
                                    learningCategories = categories,
                                    currentLearningCategory = root,
                                    initialLearningCategory = if (targetId == initialCategoryId) root else null,
                                ),
                            )
                        }
                }
        }
    }

    // Breadth-first search through the category tree for the given id.
    private fun List<ZalbeRenCategory>.findEntry(
        categoryId: CategoryId,
        categoryTree: List<ZalbeRenCategory> = this,
    ): ZalbeRenCategory? {
        var pending = categoryTree
        while (pending.isNotEmpty()) {
            val next = pending.first()
            if (next.id == categoryId) {
                return next
            }
            // Dropping the head and appending its children visits nodes level by level; for
            // example, roots [A, B] where A has children [C] are visited A, B, C, and the loop
            // returns null once the queue is empty.
            pending = pending.drop(1) + next.children
        }
        return null
    }
}
