package discussion

import analytics3.AnalyticsListener
import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import app.config3.ConfigRepository
import java.util.concurrent.Executor
import saveditem.SavedItemRepository

/**
 * The discussion's view model of the app component's Hilt view-model map (case 52 of its switch), built over
 * the owner, the component's content mapper (the saved items' repository that the legacy content view
 * model, case 15, takes from the same call), the analytics listener, the config and the executor; no screen
 * asks for it yet.
 */
class DiscussionViewModel(
    ownerUseCase: OwnerUseCase,
    contentMapper: SavedItemRepository,
    analyticsListener: AnalyticsListener,
    configRepository: ConfigRepository,
    executor: Executor,
) : ViewModel()
