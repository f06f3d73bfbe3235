package app.feed2

/**
 * What a form state maps to its next state: the form's actions (FormAction) and the content
 * screens' commands (ContentCommand, PagingCommand).
 */
abstract class FormActionBase
