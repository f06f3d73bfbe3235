package advocacypost

import advocacy.SocialAdvocacyUseCase
import androidx.lifecycle.ViewModel
import app.scheduler.TaskScheduler
import notification.usecase.NotificationUseCaseFactory

/**
 * The advocacy post's view model of the app component's Hilt view-model map (case 57 of its switch), built
 * over the social advocacy use case that the advocacy view model takes, the component's current user
 * repository and its task scheduler; no screen asks for it yet.
 */
class AdvocacyPostViewModel(
    advocacyRepository: SocialAdvocacyUseCase,
    currentUserRepository: NotificationUseCaseFactory,
    taskScheduler: TaskScheduler,
) : ViewModel()
