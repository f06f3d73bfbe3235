package appshell

import androidx.lifecycle.ViewModel
import app.feature4.FeatureFlagChecker
import notification.usecase.NotificationUseCaseFactory

/**
 * The app shell's view model of the app component's Hilt view-model map (case 42 of its switch), built over
 * the component's feature checker (the feature flag checker of its createFeatureFlagChecker) and its current
 * user repository; no screen asks for it yet.
 */
class AppViewModel(featureChecker: FeatureFlagChecker, currentUserRepository: NotificationUseCaseFactory) :
    ViewModel()
