package chatroom

import analytics3.AnalyticsListener
import androidx.lifecycle.ViewModel
import app.state2.UserScreen

/**
 * The chat room's view model of the app component's Hilt view-model map (case 6 of its switch), built over
 * the component's chat repository and analytics listener; no screen asks for it yet.
 */
class ChatRoomViewModel(chatRepository: UserScreen, analyticsListener: AnalyticsListener) : ViewModel()
