package onboarding

import androidx.lifecycle.ViewModel
import java.util.concurrent.Executor

/**
 * The onboarding's view model of the app component's Hilt view-model map (case 38 of its switch), built
 * over the component's executor; no screen asks for it yet.
 */
class OnboardingViewModel(executor: Executor) : ViewModel()
