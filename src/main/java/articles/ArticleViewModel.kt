package articles

import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import java.util.concurrent.Executor

/**
 * The articles' view model of the app component's Hilt view-model map (case 37 of its switch), built over
 * the component's executor and the owner; no screen asks for it yet.
 */
class ArticleViewModel(executor: Executor, ownerUseCase: OwnerUseCase) : ViewModel()
