package effects

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.helpers.toLanguage
import app.learning.search.LearningAction
import app.learning.search.LoadResult
import app.learning.search.RalleTecListState
import app.learning.search.SearchAction
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.zalberen.PageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import usecase.GroupFeature

/**
 * Fetches the first page of the list's section (initialCountToLoad learnings) once the owner is
 * signed in, and again on a reload; the fetched learnings reach the list through the section's
 * stored ones. No second fetch starts while one is loading.
 */
internal class LoadRalleTecEffect(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<LearningAction> {

    private var pendingJob: Job? = null

    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        val oldOwner = ((store.currentState as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val state = store.currentState as RalleTecListState
        val owner = (state.ownerState as? AuthState.Authenticated)?.owner
        val section = state.ralleTecSection
        val signedIn = oldOwner == null && owner != null

        if (owner != null && section != null && (signedIn || action is SearchAction.RequestReload) &&
            state.refreshLoadState !is SimpleLoadingState.Loading
        ) {
            store.dispatch(LoadResult.OnStarted)
            pendingJob = scope.launch {
                val context = RequestContext(owner.organizationInfo.id)
                val result = when (section) {
                    LearningObjectSection.MANDATORY -> learningUseCase.fetchMandatory(context, 0, state.initialCountToLoad)
                    LearningObjectSection.CURRENT -> learningUseCase.fetchCurrent(context, 0, state.initialCountToLoad)
                }
                if (!isActive) return@launch
                when (result) {
                    is PageResult.PageSuccess -> store.dispatch(LoadResult.OnSucceed(result.offset, result.limit, result.hasMore))
                    is PageResult.PageFailure -> store.dispatch(LoadResult.OnFailed(result.error.toLanguage()))
                }
            }
        }
    }
}
