/*
 * Backs a post editor screen. A SavePostAction passed to handleAction either loads a post,
 * optionally one item inside it, by subscribing to a feed; starts an attachment upload; or saves a
 * draft. Every outcome becomes a ViewStateChange dispatched into a ViewStateStore, whose LiveData
 * the screen reads through getViewState. Attachment changes are held in pendingActions until the
 * store reaches a Saving or Submitting state. stateObserver then replays them when the state
 * changes. The ids being observed, the live subscriptions and the owner id given to new
 * attachments are kept in fields shared by these paths.
 */
package com.calvinor.android.features.community;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.async.AsyncCallbacks;
import com.calvinor.android.async.AsyncRequest;
import com.calvinor.android.async.ResultCallback;
import com.calvinor.android.bus.EventBus;
import com.calvinor.android.content.ContentResolver;
import com.calvinor.android.core.Identity;
import com.calvinor.android.core.MetadataBuilder;
import com.calvinor.android.features.attachment.model.Attachment;
import com.calvinor.android.features.attachment.model.AttachmentInfo;
import com.calvinor.android.features.attachment.model.AttachmentModel;
import com.calvinor.android.features.attachment.upload.DocumentUploader;
import com.calvinor.android.features.attachment.upload.DocumentUpload;
import com.calvinor.android.features.attachment.upload.ImageUpload;
import com.calvinor.android.features.attachment.upload.ImageUploader;
import com.calvinor.android.features.attachment.upload.LinkUpload;
import com.calvinor.android.features.attachment.upload.LinkUploader;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.authentication.usecase.OwnerUseCase;
import com.calvinor.android.features.community.bus.events.PostSavedEvent;
import com.calvinor.android.features.community.model.Community;
import com.calvinor.android.features.community.model.CommunityPost;
import com.calvinor.android.features.community.model.PostDraft;
import com.calvinor.android.features.community.model.PostTag;
import com.calvinor.android.features.community.model.SavePostAction;
import com.calvinor.android.features.community.model.SavePostState;
import com.calvinor.android.features.community.model.ViewStateChange;
import com.calvinor.android.features.community.model.ViewStateStore;
import com.calvinor.android.features.community.usecase.CommunityById;
import com.calvinor.android.features.community.usecase.CommunityFilterUseCase;
import com.calvinor.android.features.community.usecase.PostUseCase;
import com.calvinor.android.features.community.usecase.savepost.SavePostError;
import com.calvinor.android.features.community.usecase.savepost.SavePostRequest;
import com.calvinor.android.features.community.usecase.savepost.SavePostResult;
import com.calvinor.android.util.function.ItemMapper;
import stream.StreamCollectors;
import com.calvinor.android.util.stream.StreamPipeline;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

import o.a.a;

/**
 * Instances come from Factory, because the constructor is package-private.
 */
public final class SavePostViewModel extends ViewModel {

    private final CommunityFilterUseCase postRepository;
    private final EventBus eventBus;
    private final DocumentUploader documentUploader;
    private final ImageUploader imageUploader;
    private final LinkUploader linkUploader;
    private final OwnerUseCase authenticationRepository;
    private final PostUseCase postFeedRepository;
    /**
     * Used only as the second argument to PostDraft.from, when a draft has to be built from loaded
     * data.
     */
    private final ContentResolver appContext;

    /**
     * Not final: handleDraftRequest swaps in a fresh store, and stateObserver has to be moved to
     * the new one at the same time.
     */
    private ViewStateStore viewStateStore;

    /**
     * Callbacks registered with postRepository and postFeedRepository. They are kept so the same
     * instance can be passed to unsubscribe when the observed id changes or the model is cleared.
     */
    private ResultCallback<CommunityFilterUseCase.Result> postSubscription;
    private ResultCallback<PostUseCase.Result> commentSubscription;

    /**
     * Owner id stamped on document and image placeholders. It is set from load and draft actions,
     * then overwritten by the community owner or by a matching post tag once data arrives.
     */
    private String currentUserId;
    /**
     * Ids currently observed. They drive the "already loaded" checks, the unsubscribe calls and
     * the refetch in onReset.
     */
    private String postId;
    private String secondaryId;


    /**
     * Batches of view-state changes held back until the state is Saving or Submitting. It is a
     * stack, but batches are replayed oldest first: pushing A and then B dispatches A before B.
     */
    private final Stack<List<ViewStateChange>> pendingActions = new Stack<>();

    /**
     * Kept in a field so that removeObserver gets the same instance that observeForever
     * registered.
     */
    private final Observer<SavePostState> stateObserver = this::onStateChanged;

    SavePostViewModel(CommunityFilterUseCase postRepository,
                      EventBus eventBus,
                      DocumentUploader documentUploader,
                      ImageUploader imageUploader,
                      LinkUploader linkUploader,
                      OwnerUseCase authenticationRepository,
                      PostUseCase commentFeedRepository,
                      ContentResolver appContext) {
        this.postRepository = postRepository;
        this.eventBus = eventBus;
        this.documentUploader = documentUploader;
        this.imageUploader = imageUploader;
        this.linkUploader = linkUploader;
        this.authenticationRepository = authenticationRepository;
        this.postFeedRepository = commentFeedRepository;
        this.appContext = appContext;

        viewStateStore = new ViewStateStore(new SavePostState.Idle());
        // observeForever is not tied to a lifecycle, so onCleared and handleDraftRequest must
        // remove this observer by hand.
        viewStateStore.liveData().observeForever(stateObserver);
    }

    /**
     * Switches the observed post to postId. draft is the first draft to show, and may be null.
     * postId must be non-null, because equals is called on it.
     */
    private void loadPost(String postId, PostDraft draft) {

        SavePostState state = currentState();
        if (state instanceof SavePostState.Loaded) {
            SavePostState.Loaded loadedState = (SavePostState.Loaded) state;
            Community loadedCommunity = loadedState.content().community();

            // Don't update anything if we already loaded this same post
            if (postId.equals(this.postId)
                    && loadedCommunity != null
                    && loadedCommunity.id().equals(postId)) {
                return;
            }
        }

        // Unsubscribe to previous observed post
        if (!TextUtils.isEmpty(this.postId) && postSubscription != null) {
            postRepository.unsubscribe(this.postId, postSubscription);
        }

        // Assigned before subscribing, because onReset refetches using this field.
        this.postId = postId;

        viewStateStore.dispatch(new ViewStateChange.Loading());

        postSubscription = createPostSubscription(draft);
        postRepository.subscribe(postId, postSubscription);
    }

    /**
     * Like loadPost, but it observes one item identified by secondaryId inside postId through
     * postFeedRepository. The previous comment subscription and any post subscription from an
     * earlier loadPost are released here.
     */
    private void loadPostWithSpace(String postId, String secondaryId, PostDraft draft) {

        SavePostState state = currentState();
        if (state instanceof SavePostState.Loaded) {
            SavePostState.Loaded loadedState = (SavePostState.Loaded) state;
            Community loadedCommunity = loadedState.content().community();
            PostDraft loadedDraft = loadedState.content().draft();

            // Don't update anything if we already loaded this same comment
            if (postId.equals(this.postId)
                    && loadedCommunity != null
                    && loadedCommunity.id().equals(postId)
                    && secondaryId.equals(this.secondaryId)
                    && loadedDraft != null
                    && secondaryId.equals(loadedDraft.secondaryId())
            ) {
                return;
            }
        }

        // Unsubscribe to previous observed comment in given post
        if (!TextUtils.isEmpty(this.secondaryId) && commentSubscription != null) {
            postFeedRepository.unsubscribe(this.secondaryId, commentSubscription);
        }

        // Unsubscribe to previous observed post before its id is replaced
        if (!TextUtils.isEmpty(this.postId) && postSubscription != null) {
            postRepository.unsubscribe(this.postId, postSubscription);
            postSubscription = null;
        }

        this.postId = postId;
        this.secondaryId = secondaryId;

        viewStateStore.dispatch(new ViewStateChange.Loading());

        commentSubscription = createCommentSubscription(draft);
        // This subscription is keyed by both ids, but onCleared and the line above unsubscribe
        // with secondaryId alone.
        postFeedRepository.subscribe(this.postId, secondaryId, commentSubscription);
    }

    /**
     * Starts a fresh editor session for a new post id built from a draft. If that id is already
     * the observed one, the action is ignored.
     */
    private void handleDraftRequest(SavePostAction.DraftAction draftRequest) {

        final String postId = draftRequest.postId();

        // Don't update anything if this post is already loaded
        if (TextUtils.equals(this.postId, postId)) {
            return;
        }

        // The old store is dropped, so its Loaded or Saving state cannot satisfy loadPost's skip
        // check or the isSaving gate. A LiveData returned earlier by getViewState belongs to the
        // old store.
        viewStateStore.liveData().removeObserver(stateObserver);
        viewStateStore = new ViewStateStore(new SavePostState.Idle());
        viewStateStore.liveData().observeForever(stateObserver);

        this.currentUserId = draftRequest.ownerId();

        // Copy the draft with the new id, no spaces and no owner
        final PostDraft.Builder placeholderDraftBuilder = draftRequest.draft().toBuilder();
        placeholderDraftBuilder.setId(draftRequest.postId());
        placeholderDraftBuilder.setSpaceIds(Collections.emptySet());
        placeholderDraftBuilder.setOwnerId(null);
        final PostDraft placeholderDraft = placeholderDraftBuilder.build();

        // placeholderDraft becomes parentDraft for the post subscription, so it is shown only
        // until a Loaded state carries its own draft.
        loadPost(draftRequest.postId(), placeholderDraft);
    }

    private void handleLoadPostEvent(SavePostAction.LoadPostAction loadPostRequest) {
        final String parentId = loadPostRequest.postId();
        final String secondaryId = loadPostRequest.secondaryId();
        final PostDraft initialDraft = loadPostRequest.draft();

        currentUserId = loadPostRequest.ownerId();

        // TextUtils.isEmpty treats both null and "" as having no secondary id, which selects the
        // plain post subscription.
        if (TextUtils.isEmpty(secondaryId)) {
            loadPost(parentId, initialDraft);
        } else {
            loadPostWithSpace(parentId, secondaryId, initialDraft);
        }
    }

    /**
     * The temporary link placeholder is dispatched straight to the store, not through
     * dispatchActions, so it is shown whatever the current state.
     */
    private void uploadLinkAttachment(SavePostAction.LinkAttachmentAction attachmentAction) {

        final Attachment.Builder placeholderBuilder = Attachment.builder();
        placeholderBuilder.setLink(attachmentAction.url(), attachmentAction.title());
        placeholderBuilder.setTemporary(true);

        // The uploaded attachment is applied only if a save is running when it arrives; otherwise
        // it is dropped and never held for later.
        dispatchAttachmentUpdated(placeholderBuilder.build());

        final LinkUpload.Request uploadRequest =
                new LinkUpload.Request(attachmentAction.url(), attachmentAction.title());
        linkUploader.upload(uploadRequest, new AsyncCallbacks.Callback<LinkUpload.Result>() {
            @Override
            public void onSuccess(LinkUpload.Result result) {

                // Ignore the result when not in a saving state
                if (!isSaving()) {
                    return;
                }

                dispatchAttachmentUpdated(result.attachment());
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        });
    }

    /**
     * Builds a placeholder document item with a new id and the current owner, queues it, then
     * uploads that same item. The uploaded result is queued again when it returns. Failures leave
     * only the placeholder.
     */
    private void uploadDocumentAttachment(SavePostAction.DocumentAttachmentAction attachmentAction) {
        String fileName = attachmentAction.name();
        final AttachmentInfo placeholderInfo = new AttachmentInfo(
                null,
                null,
                false,
                attachmentAction.size(),
                null,
                fileName,
                null,
                "document",
                attachmentAction.uri().toString(),
                null, null);

        final AttachmentModel.AttachmentItem.Builder attachmentBuilder =
                AttachmentModel.AttachmentItem.builder();
        attachmentBuilder.setId(Identity.id());
        attachmentBuilder.setOwnerId(currentUserId);
        attachmentBuilder.setInfo(placeholderInfo);

        // Metadata is attached only when the file name is non-empty. The image path always sets
        // it.
        if (!TextUtils.isEmpty(fileName)) {
            final MetadataBuilder.Builder metadataBuilder = MetadataBuilder.builder();
            metadataBuilder.set(attachmentAction.size(), fileName);
            attachmentBuilder.setMetadata(metadataBuilder.build());
        }

        final AttachmentModel.AttachmentItem attachment = attachmentBuilder.build();
        // Goes through dispatchActions, so outside Saving or Submitting it waits in pendingActions
        // instead of reaching the store.
        dispatchUploadedFile(attachment);

        final DocumentUpload.Request uploadRequest = new DocumentUpload.Request(attachment);
        documentUploader.upload(uploadRequest, new AsyncCallbacks.Callback<DocumentUpload.Result>() {
            @Override
            public void onSuccess(DocumentUpload.Result result) {
                dispatchUploadedFile(result.attachment());
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        });
    }

    /**
     * Same flow as uploadDocumentAttachment, but it uses the "image" type and ImageUploaded
     * changes.
     */
    private void uploadImageAttachment(SavePostAction.ImageAttachmentAction attachmentAction) {
        String fileName = attachmentAction.name();
        final AttachmentInfo placeholderInfo = new AttachmentInfo(
                null,
                null,
                false,
                attachmentAction.size(),
                null,
                fileName,
                null,
                "image",
                attachmentAction.uri().toString(),
                null, null);

        final AttachmentModel.AttachmentItem.Builder attachmentBuilder =
                AttachmentModel.AttachmentItem.builder();
        attachmentBuilder.setId(Identity.id());
        attachmentBuilder.setOwnerId(currentUserId);
        attachmentBuilder.setInfo(placeholderInfo);

        // Unlike the document path, metadata is always set here, even when name() is empty.
        final MetadataBuilder.Builder metadataBuilder = MetadataBuilder.builder();
        metadataBuilder.set(attachmentAction.size(), attachmentAction.name());
        attachmentBuilder.setMetadata(metadataBuilder.build());

        final AttachmentModel.AttachmentItem attachment = attachmentBuilder.build();
        dispatchUploadedImage(attachment);

        final ImageUpload.Request uploadRequest = new ImageUpload.Request(attachment);
        imageUploader.upload(uploadRequest, new AsyncCallbacks.Callback<ImageUpload.Result>() {
            @Override
            public void onSuccess(ImageUpload.Result result) {
                dispatchUploadedImage(result.attachment());
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        });
    }

    /**
     * Each item becomes a DocumentUploaded change, and the whole list is queued as one batch.
     */
    private void handleAttachmentsAdded(SavePostAction.AttachmentsAddedAction attachmentsAddedAction) {
        dispatchDocuments(attachmentsAddedAction.items());
    }

    private void handleAttachmentsRemoved(SavePostAction.AttachmentsRemovedAction attachmentsRemovedAction) {
        dispatchImages(attachmentsRemovedAction.items());
    }

    private void handleSavePost(SavePostAction.SaveAction saveAction) {
        final PostDraft currentDraft = saveAction.draft();
        savePost(currentDraft);
    }

    private void dispatchUploadedDocument(AttachmentModel.AttachmentItem attachment) {
        final DocumentUpload.Request uploadRequest = new DocumentUpload.Request(attachment);
        documentUploader.upload(uploadRequest, new AsyncCallbacks.Callback<DocumentUpload.Result>() {
            @Override
            public void onSuccess(DocumentUpload.Result result) {
                dispatchUploadedImage(result.attachment());
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        });
    }

    private void dispatchAttachmentUpdated(Attachment attachment) {
        viewStateStore.dispatch(new ViewStateChange.AttachmentUpdated(attachment));
    }

    private void handleCancelAttachment(SavePostAction.CancelAttachmentAction cancelAction) {
        dispatchAttachmentRemoved(cancelAction.draft());
    }

    private void dispatchAttachmentRemoved(PostDraft draft) {
        viewStateStore.dispatch(new ViewStateChange.CancelAttachment(draft));
    }

    /**
     * The gate for all attachment batches. Outside Saving and Submitting a batch is pushed.
     * Otherwise the whole list is applied with one dispatchAll, in list order.
     */
    private void dispatchActions(List<ViewStateChange> actions) {

        // Queue actions while not saving
        if (!isSaving()) {
            pendingActions.push(actions);
        } else {
            viewStateStore.dispatchAll(actions);
        }
    }

    /**
     * Called from onStateChanged once the state is Saving or Submitting. remove(0) takes the
     * oldest batch. Each batch goes back through dispatchActions, so the saving check is made
     * again for every batch.
     */
    private void flushPendingActions() {

        // Dequeue pending actions until there is none left
        while (!pendingActions.empty()) {
            List<ViewStateChange> latestActions = pendingActions.remove(0);
            dispatchActions(latestActions);
        }
    }

    /**
     * The flow is: dispatch SavingStarted, send the rebuilt draft, then dispatch SaveSucceeded or
     * SaveFailed from the callback. No lock prevents a second SaveAction from starting a parallel
     * request.
     */
    private void savePost(PostDraft currentDraft) {

        // If the store maps this to Saving or Submitting, stateObserver runs and the held
        // attachment batches are applied before the request is sent.
        viewStateStore.dispatch(new ViewStateChange.SavingStarted());

        final PostDraft safeCurrentDraft = currentDraft.toBuilder().build();

        final SavePostRequest saveRequest = new SavePostRequest(safeCurrentDraft);

        postFeedRepository.save(saveRequest, new AsyncRequest.Callback<SavePostResult, SavePostError>() {
            @Override
            public void onSuccess(SavePostResult data) {
                a.a("Post saving succeed");
                viewStateStore.dispatch(new ViewStateChange.SaveSucceeded());

                // Only posts without a secondary id send the saved event
                if (data.post().secondaryId() == null) {
                    eventBus.post(new PostSavedEvent(data.post().id()));
                }
            }

            @Override
            public void onError(SavePostError saveError) {
                a.a("Post saving failed");
                // The error's code and message go into the view state unchanged.
                viewStateStore.dispatch(new ViewStateChange.SaveFailed(saveError.code(), saveError.message()));
            }
        });
    }

    private void dispatchUploadedFile(AttachmentModel.AttachmentItem attachment) {
        dispatchActions(Collections.<ViewStateChange>singletonList(new ViewStateChange.DocumentUploaded(attachment)));
    }

    /**
     * An empty list still produces one empty batch, which is queued or dispatched like any other.
     */
    private void dispatchDocuments(List<AttachmentModel.AttachmentItem> attachments) {

        final List<ViewStateChange> pendingActions = StreamPipeline.of(attachments)
                .map(new ItemMapper<AttachmentModel.AttachmentItem, ViewStateChange>() {
                    @Override
                    public ViewStateChange map(AttachmentModel.AttachmentItem item) {
                        return new ViewStateChange.DocumentUploaded(item);
                    }
                })
                .collect(StreamCollectors.<ViewStateChange>toList());

        dispatchActions(pendingActions);
    }

    private void dispatchUploadedImage(AttachmentModel.AttachmentItem attachment) {
        dispatchActions(Collections.<ViewStateChange>singletonList(new ViewStateChange.ImageUploaded(attachment)));
    }

    private void dispatchImages(List<AttachmentModel.AttachmentItem> attachments) {

        final List<ViewStateChange> pendingActions = StreamPipeline.of(attachments)
                .map(new ItemMapper<AttachmentModel.AttachmentItem, ViewStateChange>() {
                    @Override
                    public ViewStateChange map(AttachmentModel.AttachmentItem item) {
                        return new ViewStateChange.ImageUploaded(item);
                    }
                })
                .collect(StreamCollectors.<ViewStateChange>toList());

        dispatchActions(pendingActions);
    }

    /**
     * Builds the callback for a plain post subscription. parentDraft is used at most once. After
     * that, a draft already in a Loaded state wins, and otherwise one is built from the community.
     */
    private ResultCallback<CommunityFilterUseCase.Result> createPostSubscription(final PostDraft parentDraft) {
        return new ResultCallback<CommunityFilterUseCase.Result>() {

            // Set on the first resolveDraft call that has a draft. Later calls return null, so a
            // reset cannot bring back the initial draft over a rebuilt one.
            private boolean used;

            private PostDraft resolveDraft(Community community) {
                if (used || parentDraft == null) {
                    return null;
                }
                used = true;
                // Example: the draft has spaceId "s1" and the community's spaceIds are {"s2"},
                // with spaceId "s2". The draft is then rebuilt with "s2". If "s1" is in the set,
                // the draft passes through unchanged.
                if (!community.spaceIds().contains(parentDraft.spaceId())) {
                    // Move the draft to the community's space
                    final PostDraft.Builder builder = parentDraft.toBuilder();
                    builder.setSpaceId(community.spaceId());
                    return builder.build();
                } else {
                    return parentDraft;
                }
            }

            private void fetchCommunity(final String communityId) {
                postRepository.fetchCommunity(new CommunityById.Request(communityId), new AsyncCallbacks.Callback<CommunityById.Result>() {
                    @Override
                    public void onSuccess(CommunityById.Result result) {
                        handleCommunity(result.community());
                    }

                    @Override
                    public void onError(String message) {
                        viewStateStore.dispatch(new ViewStateChange.PostLoadFailed());
                    }
                });
            }

            // Picks the draft in a fixed order: the draft of the current Loaded state, then the
            // one-time parentDraft, then PostDraft.from(community, appContext). Edits already in
            // the state therefore survive feed updates.
            private void handleCommunity(Community community) {

                SavePostState currentState = currentState();
                PostDraft draft = null;
                if (currentState instanceof SavePostState.Loaded) {
                    draft = ((SavePostState.Loaded) currentState).content().draft();
                }

                if (draft == null) {
                    draft = resolveDraft(community);
                }

                if (draft == null) {
                    draft = PostDraft.from(community, appContext);
                }

                // Later attachments are owned by the community's owner, whatever owner id the
                // action gave.
                currentUserId = community.ownerId();

                viewStateStore.dispatch(new ViewStateChange.PostLoaded(community, draft));
            }

            // Shows Loading and refetches by the postId field as it is at reset time. A fetch
            // error ends in PostLoadFailed.
            @Override
            public void onReset() {
                viewStateStore.dispatch(new ViewStateChange.Loading());
                fetchCommunity(postId);
            }

            // Results during a save or an edit are dropped, not deferred. Only the next result
            // after those states end is applied. A community fetched in onReset skips this check.
            @Override
            public void onResult(CommunityFilterUseCase.Result data) {

                // Ignore updates while saving or editing
                if (isSaving() || isEditing()) {
                    return;
                }

                handleCommunity(data.community());
            }
        };
    }

    /**
     * Same draft order as the post subscription, but parentDraft is handed out once even when
     * null, and the fallback draft is built from the loaded post.
     */
    private ResultCallback<PostUseCase.Result> createCommentSubscription(final PostDraft parentDraft) {
        return new ResultCallback<PostUseCase.Result>() {

            private boolean used;

            private PostDraft resolveDraft() {
                if (used) {
                    return null;
                }
                used = true;
                return parentDraft;
            }

            // No refetch here. A reset of this feed is reported as CommentLoadFailed and leaves
            // state to the next result.
            @Override
            public void onReset() {
                viewStateStore.dispatch(new ViewStateChange.CommentLoadFailed());
            }

            @Override
            public void onResult(PostUseCase.Result data) {

                // Ignore updates while saving or editing
                if (isSaving() || isEditing()) {
                    return;
                }

                final Community community = data.community();
                final CommunityPost post = data.post();

                final SavePostState currentState = currentState();
                PostDraft draft = null;
                if (currentState instanceof SavePostState.Loaded) {
                    draft = ((SavePostState.Loaded) currentState).content().draft();
                }

                if (draft == null) {
                    draft = resolveDraft();
                }

                if (draft == null) {
                    draft = PostDraft.from(post, appContext);
                }

                // Take the user id from the tag matching the community
                for (PostTag tag : post.tags()) {
                    // Every tag whose id equals the community id assigns the owner, so the last
                    // match wins. With no match, currentUserId keeps its earlier value.
                    if (tag.id().equals(community.id())) {
                        currentUserId = tag.userId();
                    }
                }

                viewStateStore.dispatch(new ViewStateChange.PostLoaded(community, draft));
            }
        };
    }

    /**
     * Creating counts as editing, so feed updates are also ignored while a new post is written.
     */
    private boolean isEditing() {
        SavePostState currentState = currentState();
        return currentState instanceof SavePostState.Editing
                || currentState instanceof SavePostState.Creating;
    }

    /**
     * Both states count as saving. That opens the dispatchActions gate and the link upload result,
     * and closes the feed updates.
     */
    private boolean isSaving() {
        SavePostState currentState = currentState();
        return currentState instanceof SavePostState.Saving
                || currentState instanceof SavePostState.Submitting;
    }

    private SavePostState currentState() {
        return viewStateStore.liveData().getValue();
    }

    /**
     * The argument is not used. The check reads the store's value again through currentState.
     */
    private void onStateChanged(SavePostState savePostState) {
        if (isSaving()) {
            flushPendingActions();
        }
    }

    /**
     * Routes each action type to its handler. An action matching none of the checks is silently
     * ignored.
     */
    public void handleAction(SavePostAction action) {

        if (action instanceof SavePostAction.LoadPostAction) {
            handleLoadPostEvent((SavePostAction.LoadPostAction) action);
        } else if (action instanceof SavePostAction.DocumentAttachmentAction) {
            uploadDocumentAttachment((SavePostAction.DocumentAttachmentAction) action);
        } else if (action instanceof SavePostAction.AttachmentsAddedAction) {
            handleAttachmentsAdded((SavePostAction.AttachmentsAddedAction) action);
        } else if (action instanceof SavePostAction.ImageAttachmentAction) {
            uploadImageAttachment((SavePostAction.ImageAttachmentAction) action);
        } else if (action instanceof SavePostAction.AttachmentsRemovedAction) {
            handleAttachmentsRemoved((SavePostAction.AttachmentsRemovedAction) action);
        } else if (action instanceof SavePostAction.LinkAttachmentAction) {
            uploadLinkAttachment((SavePostAction.LinkAttachmentAction) action);
        } else if (action instanceof SavePostAction.SaveAction) {
            handleSavePost((SavePostAction.SaveAction) action);
        } else if (action instanceof SavePostAction.CancelAttachmentAction) {
            handleCancelAttachment((SavePostAction.CancelAttachmentAction) action);
        } else if (action instanceof SavePostAction.DraftAction) {
            handleDraftRequest((SavePostAction.DraftAction) action);
        }
    }

    /**
     * Releases both subscriptions and the forever-observer, so the repositories and the store stop
     * referring to a cleared model.
     */
    @Override
    protected void onCleared() {

        // Unsubscribe to community feed repository
        if (!TextUtils.isEmpty(postId) && postSubscription != null) {
            postRepository.unsubscribe(postId, postSubscription);
        }

        // Unsubscribe to comment feed repository
        if (!TextUtils.isEmpty(secondaryId) && commentSubscription != null) {
            postFeedRepository.unsubscribe(secondaryId, commentSubscription);
        }

        viewStateStore.liveData().removeObserver(stateObserver);

        super.onCleared();
    }

    public LiveData<AuthState> getAuthenticationState() {
        return authenticationRepository.authState();
    }

    /**
     * Returns the LiveData of the current store. After handleDraftRequest it is a different
     * object, so callers should fetch it again.
     */
    public LiveData<SavePostState> getViewState() {
        return viewStateStore.liveData();
    }

    /**
     * Holds the dependencies so the provider can build the model later. It forwards
     * commentFeedRepository as postFeedRepository.
     */
    public static final class Factory implements ViewModelProvider.Factory {

        private final CommunityFilterUseCase postRepository;
        private final EventBus eventBus;
        private final DocumentUploader documentUploader;
        private final ImageUploader imageUploader;
        private final LinkUploader linkUploader;
        private final OwnerUseCase authenticationRepository;
        private final PostUseCase postFeedRepository;
        private final ContentResolver appContext;

        public Factory(CommunityFilterUseCase postRepository,
                       EventBus eventBus,
                       DocumentUploader documentUploader,
                       ImageUploader imageUploader,
                       LinkUploader linkUploader,
                       OwnerUseCase authenticationRepository,
                       PostUseCase commentFeedRepository,
                       ContentResolver appContext) {
            this.postRepository = postRepository;
            this.eventBus = eventBus;
            this.documentUploader = documentUploader;
            this.imageUploader = imageUploader;
            this.linkUploader = linkUploader;
            this.authenticationRepository = authenticationRepository;
            this.postFeedRepository = commentFeedRepository;
            this.appContext = appContext;
        }

        /**
         * Ignores modelClass and always returns a new SavePostViewModel.
         */
        @Override
        public SavePostViewModel create(Class modelClass) {

            return new SavePostViewModel(postRepository,
                    eventBus,
                    documentUploader,
                    imageUploader,
                    linkUploader,
                    authenticationRepository,
                    postFeedRepository,
                    appContext);
        }

    }
}
