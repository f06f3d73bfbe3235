/*
 * Adds images to the post being edited and uploads local ones in two stages. For a local image it
 * builds a FileDocument around one DocumentFile of type image at the picked uri. It dispatches
 * ImageAddedAction right away, then schedules the document on MediaUploadScheduler. When that
 * scheduled task succeeds, uploadImage sends the document it returned to the file upload
 * repository. That upload's success dispatches ImageAddedAction once more. Picker images skip both
 * stages and are only added. next runs first for every action.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import app.feed2.LocalizedString
import app.helpers.ErrorUtils
import app.media3.AttachmentUploadTask
import app.media3.DocumentUpdateTask
import app.media3.FileUploadRepositoryImpl
import app.media3.MediaUploadScheduler
import app.store3.Action
import app.postedit.ImageAddedAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Store
import app.store3.UiState
import com.calvinor.android.http.model.request.CallIdGenerator
import usecase.UseCase

class ImageMiddleware(

    private val fileUserCase: FileUploadRepositoryImpl,
    private val imageUserCase: MediaUploadScheduler

) : Middleware<Action> {

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<AttachmentUploadTask.AttachmentResult> =
        ImageUploadCallback(store)

    /**
     * Last stage for a local image: the document returned by the attachment upload is dispatched
     * as ImageAddedAction.
     */
    class ImageUploadCallback(
        private val store: ApiFields<Action, *>
    ) : UseCase.Callback<AttachmentUploadTask.AttachmentResult> {

        override fun onSuccess(response: AttachmentUploadTask.AttachmentResult) {
            store.dispatch(ImageAddedAction(response.document))
        }

        override fun onError(error: String) {}

    }

    /**
     * First-stage callback; it passes to uploadImage the document the scheduler returned, not the
     * one built in invoke.
     */
    private fun createImageCallback(store: ApiFields<Action, *>) = object : UseCase.Callback<DocumentUpdateTask.DocumentResult> {

        override fun onSuccess(response: DocumentUpdateTask.DocumentResult) {
            uploadImage(response.document, store)
        }

        override fun onError(error: String) {}

    }

    private fun uploadImage(
        fileDocument: LocalizedDocument.FileDocument,
        store: ApiFields<Action, *>
    ) {

        fileUserCase.executeRequest(
            AttachmentUploadTask.AttachmentParams(fileDocument),
            createCallback(store)
        )

    }

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        next(action)

        when (action) {

            is PostEditAction.AddLocalImage -> {

                // With no community in the updated state, the image is dropped before anything is
                // dispatched.
                val account = (store.currentState as SavePostState).community ?: return
                val instanceId = account.instanceId
                val name = action.name
                val image = DocumentFile(
                    null,
                    null,
                    false,
                    action.language,
                    null,
                    null,
                    name,
                    null,
                    "image",
                    action.uri.toString(),
                    null,
                    null,
                    null,
                    null
                )
                val id = CallIdGenerator.generate()
                val imageBuilder = LocalizedDocument.FileDocument.newBuilder()
                    .setId(id)
                    .setInstanceId(instanceId)
                    .addDocumentFile(image)
                // A null or blank name leaves the image without a localized name; otherwise the
                // name is stored under the action's language.
                if (name != null && !name.isBlank()) {
                    imageBuilder.setName(
                        LocalizedString.builder()
                            .put(action.language, name)
                            .build()
                    )
                }
                val imageDocument = imageBuilder.build()
                // Added before scheduling, so the image is in the store while both stages run.
                store.dispatch(ImageAddedAction(imageDocument))

                imageUserCase.schedule(
                    DocumentUpdateTask.DocumentParams(imageDocument),
                    createImageCallback(store)
                )

            }

            is PostEditAction.AddMediaPickerImages -> {
                // Picker images are added as given, and nothing is scheduled or uploaded for them.
                for (image in action.images) {
                    store.dispatch(ImageAddedAction(image))
                }
            }

            else -> {
                ErrorUtils.unhandled()
            }
        }
    }

}
