/*
 * Turns editor file actions into AddFile actions for the comment being written. A locally picked
 * file becomes a new file document that is forwarded to the next step and then handed to the
 * upload repository, whose callback dispatches the uploaded document through the store. Files from
 * the media picker are forwarded directly, and every other action passes through unchanged.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.AddFile
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import com.calvinor.android.http.model.request.CallIdGenerator
import app.feed2.LocalizedString
import app.media3.AttachmentUploadTask
import app.media3.FileUploadRepositoryImpl
import app.store3.Store
import app.store3.UiState
import usecase.UseCase

class FileUploadMiddleware(private val fileUserCase: FileUploadRepositoryImpl) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.AddLocalFile -> {
                // Assumes the store currently holds a SaveCommentState; any other state makes the
                // cast throw.
                val saveCommentState = store.currentState as SaveCommentState
                val instanceId = saveCommentState.instanceId

                val name = action.name
                // The entry carries only the language, name, the "document" kind and the local uri
                // as text; the remaining fields are left null or false.
                val document = DocumentFile(
                        null, null, false, action.language, null, null, name, null,
                        "document", action.uri.toString(), null, null, null, null
                )

                // A new id is generated for each action, so adding the same uri twice yields two
                // distinct documents.
                val fileDocument: LocalizedDocument.FileDocument = LocalizedDocument.FileDocument.newBuilder()
                        .setId(CallIdGenerator.generate())
                        .setInstanceId(instanceId)
                        .addDocumentFile(document)
                        .apply {
                            // A null or blank name such as "  " leaves the document without a
                            // localized name.
                            if (name != null && !name.isBlank()) {
                                setName(
                                    LocalizedString.builder()
                                        .put(action.language, name)
                                        .build()
                                )
                            }
                        }
                        .build()

                // The local placeholder is forwarded before the upload starts, so the file shows
                // at once; the upload result is later dispatched through the store as a second
                // AddFile.
                next(AddFile(fileDocument))
                fileUserCase.executeRequest(
                    AttachmentUploadTask.AttachmentParams(fileDocument),
                    createCallback(store)
                )
            }
            is EditorAction.AddMediaPickerFiles -> {
                // Entries that are not a FileDocument are dropped silently; each one kept becomes
                // its own AddFile in list order.
                action.files.filterIsInstance<LocalizedDocument.FileDocument>().forEach { fileDocument ->
                    next(AddFile(fileDocument))
                }
            }
            else -> next(action)
        }
    }

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<AttachmentUploadTask.AttachmentResult> {
        return object : UseCase.Callback<AttachmentUploadTask.AttachmentResult> {
            override fun onSuccess(response: AttachmentUploadTask.AttachmentResult) {
                store.dispatch(AddFile(response.document))
            }

            override fun onError(error: String) {
                // Upload errors are ignored.
            }
        }
    }
}
