package feedback

import app.store3.Action

/**
 * The saved-items screen's actions, which its reducers take.
 */
interface Intent2 : Action
