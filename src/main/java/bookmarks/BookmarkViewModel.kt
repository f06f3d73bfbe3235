package bookmarks

import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import app.learning.LearningRepository
import java.util.concurrent.Executor

/**
 * The learning bookmarks' view model of the app component's Hilt view-model map (case 32 of its switch),
 * built over the component's executor, the owner and the learning repository; no screen asks for it yet.
 */
class BookmarkViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningRepository: LearningRepository,
) : ViewModel()
