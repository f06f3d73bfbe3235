package app.learner2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.Owner
import app.di3.ResourceIds
import app.error.RequestContext
import app.feed.items.FeedItem
import app.helpers.toLanguage
import app.learner2.LearnerStatsUiState
import app.learner2.dashboard.DashboardAction
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import app.ui.kpi.UiKPI
import app.util3.ErrorMessage
import app.zalberen.ActionResult
import app.zalberen.LearnerStats
import com.calvinor.android.R
import feature.GroupFeature
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.button.UiButton

/**
 * The learning page's statistics card (GarmeMexView): once it shows, follows the signed-in owner;
 * when an owner signs in it fetches the learner summary into the local store and shows the stored
 * one as points, time and completed trainings, fetching again on each retry.
 */
class LearnerStatsViewModel(
    private val ownerUseCase: OwnerUseCase,
    private val learnerUseCase: GroupFeature,
) : ViewModel() {

    private val mutableState = MutableLiveData<LearnerStatsUiState>()

    /** Nothing until the first Load; then the card's state on each change. */
    val state: LiveData<LearnerStatsUiState> get() = mutableState

    private var owner: Owner? = null
    private var stats: LearnerStats? = null
    private var loadState: SimpleLoadingState = SimpleLoadingState.Idle

    private var ownerJob: Job? = null
    private var statsJob: Job? = null

    // Error code for which a fixed resource message is shown instead of the mapped error
    private val summaryUnavailable = -2

    fun dispatch(action: DashboardAction) {
        when (action) {
            // The card is composed again each time it shows: the owner is followed only once.
            DashboardAction.Load -> if (ownerJob == null) {
                ownerJob = viewModelScope.launch {
                    ownerUseCase.observeOwner().collect { onOwner(it) }
                }
            }
            DashboardAction.RetryAction -> owner?.let { fetch(it) }
        }
        publish()
    }

    // Only a change from no owner to an owner counts as a sign-in, so switching between two owners
    // fetches nothing.
    private fun onOwner(newOwner: Owner?) {
        val signedIn = owner == null && newOwner != null
        owner = newOwner
        if (newOwner != null && signedIn) {
            // The stored summary is followed from the first sign-in on, while none is shown yet.
            if (stats == null) {
                statsJob?.cancel()
                statsJob = viewModelScope.launch {
                    learnerUseCase.observe().collect {
                        stats = it
                        publish()
                    }
                }
            }
            fetch(newOwner)
        }
        publish()
    }

    // A fetch is skipped while another one runs.
    private fun fetch(owner: Owner) {
        if (loadState is SimpleLoadingState.Loading) return
        loadState = SimpleLoadingState.Loading
        viewModelScope.launch {
            val result = learnerUseCase.fetch(RequestContext(owner.organizationInfo.id))
            loadState = when (result) {
                is ActionResult.ActionSuccess -> SimpleLoadingState.Idle
                is ActionResult.ActionFailure -> SimpleLoadingState.Error(
                    if (result.error.errorCode == summaryUnavailable) {
                        ErrorMessage.fromResId(ResourceIds.learningErrorMessage)
                    } else {
                        result.error.toLanguage()
                    }
                )
            }
            publish()
        }
    }

    // Statistics once there are some (a failed reload keeps them shown); before that the error, and
    // the skeletons while the first fetch runs. Nothing is drawn while no owner is signed in.
    private fun publish() {
        val shownStats = stats
        val shownLoadState = loadState
        mutableState.value = when {
            owner == null -> LearnerStatsUiState.Idle
            shownStats != null -> LearnerStatsUiState.Loaded(
                pointsKpi = kpi(R.drawable.ic_kpi_points, shownStats.points, R.string.learner_stats_points),
                timeKpi = kpi(R.drawable.ic_kpi_time, shownStats.time, R.string.learner_stats_time),
                completedTrainingsKpi = kpi(
                    R.drawable.ic_kpi_completed_trainings,
                    shownStats.completedTrainings,
                    R.string.learner_stats_completed_trainings,
                ),
                refreshing = shownLoadState is SimpleLoadingState.Loading,
            )
            shownLoadState is SimpleLoadingState.Error -> LearnerStatsUiState.Error(
                UiGeneric(
                    title = shownLoadState.errorMessage.text?.let { ResourceOrString.ofText(it) }
                        ?: ResourceOrString.ofResource(shownLoadState.errorMessage.resId ?: ResourceIds.generic_error),
                    button = UiButton(
                        title = ResourceOrString.ofResource(ResourceIds.errorAction),
                        actionCallback = { dispatch(DashboardAction.RetryAction) },
                    ),
                )
            )
            else -> LearnerStatsUiState.Loading(List(3) { FeedItem.GarmeMexPreview })
        }
    }

    private fun kpi(iconResId: Int, value: Long, nameResId: Int) = UiKPI(
        iconResId = iconResId,
        value = ResourceOrString.ofText(value.toString()),
        name = ResourceOrString.ofResource(nameResId),
    )
}
