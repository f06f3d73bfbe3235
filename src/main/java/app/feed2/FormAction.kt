/*
 * Actions fed to FormState.reduce: start or stop loading, dismiss an error, or report one.
 */
package app.feed2

sealed class FormAction: FormActionBase() {
    object FormActionStartLoading : FormAction()
    object FormActionStopLoading : FormAction()
    object FormActionDismissError : FormAction()
    data class Error(val errorMessage: String) : FormAction()
}
