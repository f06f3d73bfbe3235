/*
 * Keeps a TagListContract view supplied with the post statuses of the community tied to an
 * instance id. create stores that id, start subscribes a change callback with
 * CommunityFollowManager unless the user is unauthenticated, and stop unsubscribes and forgets the
 * cached list. Each update is mapped through PostStatusMapper, compared with the cached list, and
 * shown only when it changed and an active view is attached.
 */
package app.post4;

import java.util.List;
import java.util.Objects;

import app.account2.OwnerUseCase;
import app.auth.AuthState;
import app.community.Community;
import app.community4.CommunityFollowManager;
import app.helpers.LanguageProvider;
import app.helpers.PostStatusMapper;
import stream.FluentStream;
import stream.StreamCollectors;
import app.tasks.ChangeCallback;
import lifecycle.StateSource;

public final class PostPresenter implements PostSaveContract {
    private final CommunityFollowManager communityFollowManager;
    /**
     * Set by create and used as the key for subscribe and unsubscribe, so create must come before
     * start.
     */
    private String instanceId;
    private final OwnerUseCase ownerUseCase;
    private final PostStatusMapper mapper;
    /**
     * True only between a start that subscribed and the next stop, so stop unsubscribes only what
     * start subscribed.
     */
    private boolean subscribed;
    private TagListContract view;
    /**
     * Last mapped list; null means nothing cached, so the next update never compares equal.
     */
    private List statuses = null;
    /**
     * One callback instance is passed to both subscribe and unsubscribe, so the same object is
     * registered and removed.
     */
    private final ChangeCallback callback = new ChangeCallback<CommunityFollowManager.CommunityWrapper>() {
        @Override
        public void onCommunity(CommunityFollowManager.CommunityWrapper wrapper) {
            PostPresenter.this.updateStatuses(wrapper.getCommunity());
        }

        @Override
        public void onEmpty() {
            PostPresenter.this.clearStatuses();
        }
    };

    public PostPresenter(OwnerUseCase ownerUseCase, LanguageProvider languageProvider, CommunityFollowManager communityFollowManager) {
        this.ownerUseCase = ownerUseCase;
        this.communityFollowManager = communityFollowManager;
        this.mapper = new PostStatusMapper(languageProvider);
    }

    public void bindView(TagListContract view) {
        this.view = view;
    }

    @Override
    public void create(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attach(StateSource screen) {
        // Throws ClassCastException when the screen does not implement TagListContract.
        bindView((TagListContract) screen);
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {
        // An unauthenticated user gets no subscription and subscribed stays false, so the matching
        // stop does nothing.
        if (this.ownerUseCase.getAuthState() instanceof AuthState.Unauthenticated) {
            return;
        }
        this.communityFollowManager.subscribe(this.instanceId, this.callback);
        this.subscribed = true;
    }

    @Override
    public void stop() {
        if (this.subscribed) {
            this.communityFollowManager.unsubscribe(this.instanceId, this.callback);
            // Dropping the cache lets the first update after the next start reach the view even if
            // it equals the old list.
            this.statuses = null;
            this.subscribed = false;
        }
    }

    private void updateStatuses(Community community) {
        // Maps every post status into a new list; Objects.deepEquals then compares it element by
        // element with the cached list to skip repeats.
        List statuses = (List) FluentStream.of(community.getPostStatus()).map(this.mapper).collect(StreamCollectors.toList());
        if (Objects.deepEquals(statuses, this.statuses)) {
            return;
        }
        this.statuses = statuses;
        if (this.view != null && this.view.isActive()) {
            this.view.showStatuses(statuses);
        }
    }

    private void clearStatuses() {
        // Only the cache is dropped and the view is not told; the next update is delivered even if
        // it equals what was shown.
        this.statuses = null;
    }
}
