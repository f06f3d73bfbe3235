package settings

import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import java.util.concurrent.Executor

/**
 * The settings' view model of the app component's Hilt view-model map (case 31 of its switch), built over
 * the owner and the component's executor; no screen asks for it yet.
 */
class SettingsViewModel(ownerUseCase: OwnerUseCase, executor: Executor) : ViewModel()
