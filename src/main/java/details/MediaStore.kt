package details

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.MediaState

/** Store of the media that the legacy content screen opens. */
class MediaStore(initialState: MediaState) : StateStore<MediaState>(initialState)
