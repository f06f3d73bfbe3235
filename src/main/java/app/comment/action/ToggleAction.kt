package app.comment.action

/**
 * States to check the interaction with the Comments and their expansion
 */
sealed class ToggleAction {
    object Expand : ToggleAction()
    object Collapse : ToggleAction()
    /**
     * Reset is a separate case from Collapse, so handlers must treat it explicitly.
     */
    object Reset : ToggleAction()
}
