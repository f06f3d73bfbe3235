/*
 * Sends at most one analytics event for each editor action, after the action has gone through the
 * rest of the chain. The video language tag is read from the state before and after next runs, so
 * that a language change can be detected. Most matched action types map to a fixed event, and a
 * few map to an event built from ids in the new state. Actions with no match leave event null, and
 * nothing is sent for them.
 */
package app.effects2

import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.DocumentType
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.postedit.PostEditAction
import app.postedit.SavePostProgress
import app.postedit.SavePostState
import app.store3.Store

internal class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // This is read before next, so the tag reflects the state the action started from.
        val oldLanguage = (store.currentState as SavePostState).newPostData.videoLanguageCode
        var event: AnalyticsEvent2? = null
        val tagBefore = oldLanguage?.languageTag
        next(action)
        val newLanguage = (store.currentState as SavePostState).newPostData.videoLanguageCode
        val tagAfter = newLanguage?.languageTag
        when {
            // Submit sends nothing when the state has no communityId. The post id is included only
            // when postDataState is SavePostProgress.Data, and is null otherwise.
            action is PostEditAction.Submit -> {
                val communityId = (store.currentState as SavePostState).communityId ?: return
                val postId =
                    ((store.currentState as SavePostState).postDataState as? SavePostProgress.Data)?.postData?.id
                event = DocumentType.PostForm(communityId, postId)
            }

            action is PostEditAction.Reset -> {
                event = DocumentType.PostFormAttachImageFromCamera
            }

            action is PostEditAction.SaveDraft -> {
                event = DocumentType.PostFormAttachImageFromDevice
            }

            action is PostEditAction.Unpin -> {
                event = DocumentType.PostFormAttachImageFromMediaLibrary
            }

            action is PostEditAction.Redo -> {
                event = AnalyticsEvent2.PostFormAttachVideoFromCamera
            }

            action is PostEditAction.Delete -> {
                event = AnalyticsEvent2.PostFormAttachVideoFromDevice
            }

            action is PostEditAction.Lock -> {
                event = AnalyticsEvent2.PostFormAttachVideoFromMediaLibrary
            }

            action is PostEditAction.Undo -> {
                event = AnalyticsEvent2.PostFormAttachPlayVideoFromCamera
            }

            action is PostEditAction.CloseEditor -> {
                event = AnalyticsEvent2.PostFormAttachPlayVideoFromDevice
            }

            action is PostEditAction.Clear -> {
                event = DocumentType.PostFormAttachFileFromDevice
            }

            action is PostEditAction.Pin -> {
                event = DocumentType.PostFormAttachFileFromMediaLibrary
            }

            action is PostEditAction.Hide -> {
                event = DocumentType.PostFormAttachLink
            }

            action is PostEditAction.StartMentionUser -> {
                event = AnalyticsEvent2.PostFormMention
            }

            // Unlock reports the post id the same way, and it is null unless postDataState is
            // Data.
            action is PostEditAction.Unlock -> {
                val postId =
                    ((store.currentState as SavePostState).postDataState as? SavePostProgress.Data)?.postData?.id
                event = AnalyticsEvent2.PostFormPublish(postId)
            }

            // A language event needs both tags, a change between them and a videoId. For example,
            // "en" to "de" with a video sends it, but null to "de" or "en" to "en" does not.
            action is PostEditAction.SetVideoLanguage -> {
                val isChanged = tagBefore != tagAfter
                val videoId = (store.currentState as SavePostState).videoUploadInfo?.videoId
                if (tagBefore != null && tagAfter != null && videoId != null && isChanged) {
                    event = AnalyticsEvent2.PostFormChangeVideoLanguage(videoId)
                }
            }
        }

        // onScreen runs only for an action that matched a branch and produced an event.
        if (event != null) {
            trackingManager.onScreen(event)
        }
    }
}
