/*
 * Form actions for the idle, unavailable and loading phases, a success carrying a
 * ContentUserTranslation, and an error carrying a message.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.content.model.ContentUserTranslation

sealed class ApiFields : FormActionBase() {
    object Unavailable : ApiFields()
    object Idle : ApiFields()
    object Loading : ApiFields()
    data class Success(val contentUserTranslation: ContentUserTranslation) : ApiFields()
    data class Error(val errorMessage: String) : ApiFields()
}
