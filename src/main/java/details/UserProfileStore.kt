package details

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.UserProfileState

/** Store of the user profile that the legacy content screen opens. */
class UserProfileStore(initialState: UserProfileState) : StateStore<UserProfileState>(initialState)
