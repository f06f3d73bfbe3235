package postdetails

import app.content4.ScreenState

/**
 * What the post details screen draws from: the view model's current screen state, null until it
 * has mapped the first store state.
 */
internal interface PostDetailsScope {
    val state: ScreenState?
}
