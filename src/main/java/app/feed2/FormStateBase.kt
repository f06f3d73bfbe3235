package app.feed2

/**
 * A state of a form or content screen (FormState, ViewCommand, ContentEvent): each state maps the
 * actions it handles to the next state and passes the others here, where they are refused.
 */
abstract class FormStateBase {
    open fun map(action: FormActionBase): FormStateBase {
        throw IllegalArgumentException(
            "This value of parameter action is not handled= $action in state ${javaClass.simpleName}"
        )
    }

    /** The paging states' name for [map] (PagingStateBase): what they don't handle is refused here. */
    open fun next(action: FormActionBase): FormStateBase = map(action)
}
