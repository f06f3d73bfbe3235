/*
 * Handles editor image actions for the comment being written in two stages. A locally picked image
 * becomes a new image document that is forwarded at once as AddImage, then scheduled for a
 * document update; when that succeeds, the updated document goes to the file upload repository,
 * and its result is dispatched through the store as another AddImage. Images from the media picker
 * are forwarded directly, and other actions pass through.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.EditorAction
import app.comments2.AddImage
import app.comments2.SaveCommentState
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import com.calvinor.android.http.model.request.CallIdGenerator
import app.feed2.LocalizedString
import app.media3.AttachmentUploadTask
import app.media3.DocumentUpdateTask
import app.media3.FileUploadRepositoryImpl
import app.media3.MediaUploadScheduler
import app.store3.Store
import app.store3.UiState
import usecase.UseCase

class ImageUploadMiddleware(
        private val fileUserCase: FileUploadRepositoryImpl,
        private val imageUserCase: MediaUploadScheduler
) : Middleware<Action> {

    private fun createFileCallback(
        store: ApiFields<Action, *>
    ): UseCase.Callback<AttachmentUploadTask.AttachmentResult> {
        return object : UseCase.Callback<AttachmentUploadTask.AttachmentResult> {
            override fun onSuccess(response: AttachmentUploadTask.AttachmentResult) {
                store.dispatch(AddImage(response.document))
            }

            override fun onError(error: String) {
                // Upload errors are ignored.
            }
        }
    }

    /**
     * Chains the second stage: only a successful document update starts the file upload, so a
     * failed update never uploads anything.
     */
    private fun createDocumentCallback(
        store: ApiFields<Action, *>
    ): UseCase.Callback<DocumentUpdateTask.DocumentResult> {
        return object : UseCase.Callback<DocumentUpdateTask.DocumentResult> {
            override fun onSuccess(response: DocumentUpdateTask.DocumentResult) {
                uploadDocument(response.document, store)
            }

            override fun onError(error: String) {
                // Upload errors are ignored.
            }
        }
    }

    /**
     * Uploads whatever document the update step returned, with a callback bound to the same store.
     */
    private fun uploadDocument(
            fileDocument: LocalizedDocument.FileDocument,
            store: ApiFields<Action, *>
    ) {
        fileUserCase.executeRequest(
                AttachmentUploadTask.AttachmentParams(fileDocument),
                createFileCallback(store)
        )
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.AddLocalImage -> {
                // Assumes the current state is a SaveCommentState; any other state makes this cast
                // throw.
                val saveCommentState = store.currentState as SaveCommentState
                val instanceId = saveCommentState.instanceId

                val name = action.name
                // Same shape as a file entry but with the "image" kind; only the language, name
                // and uri text are set.
                val document = DocumentFile(
                        null, null, false, action.language, null, null, name, null,
                        "image", action.uri.toString(), null, null, null, null
                )

                val image: LocalizedDocument.FileDocument = LocalizedDocument.FileDocument.newBuilder()
                        .setId(CallIdGenerator.generate())
                        .setInstanceId(instanceId)
                        .addDocumentFile(document)
                        .apply {
                            // The localized name is set only for a non-blank name, under the
                            // action's language.
                            if (name != null && !name.isBlank()) {
                                setName(
                                    LocalizedString.builder()
                                        .put(action.language, name)
                                        .build()
                                )
                            }
                        }
                        .build()

                // Forwarded before scheduling so the image appears at once; the later upload
                // result arrives as a separate AddImage.
                next(AddImage(image))
                imageUserCase.schedule(
                        DocumentUpdateTask.DocumentParams(image),
                        createDocumentCallback(store)
                )
            }
            is EditorAction.AddMediaPickerImages -> {
                // Entries that are not a FileDocument are skipped; each remaining image is
                // forwarded as its own AddImage, and the picker action itself is not.
                action.images.filterIsInstance<LocalizedDocument.FileDocument>().forEach { fileDocument ->
                    next(AddImage(fileDocument))
                }
            }
            else -> next(action)
        }
    }
}
