/*
 * Keeps a LanguageListContract view supplied with the tag names of the community tied to an
 * instance id. create stores the id, start subscribes a change callback with
 * CommunityFollowManager unless the user is unauthenticated, and stop unsubscribes and forgets the
 * cached tags. Each update maps the tag ids through TagNameMapper and shows the list only when it
 * changed and an active view is attached; onEmpty clears the cache and tells the view.
 */
package app.post4;

import java.util.List;
import java.util.Objects;

import app.account2.OwnerUseCase;
import app.auth.AuthState;
import app.community.Community;
import app.community4.CommunityFollowManager;
import app.helpers.LanguageProvider;
import app.helpers.TagNameMapper;
import stream.FluentStream;
import stream.StreamCollectors;
import app.tasks.ChangeCallback;
import lifecycle.StateSource;

public final class PostTagPresenter implements PostContract {
    private final CommunityFollowManager communityFollowManager;
    /**
     * Set by create and used as the key for subscribe and unsubscribe, so create must come before
     * start.
     */
    private String instanceId;
    private final OwnerUseCase ownerUseCase;
    private final TagNameMapper mapper;
    /**
     * True only between a start that subscribed and the next stop, so stop never unsubscribes a
     * callback it did not register.
     */
    private boolean subscribed;
    private LanguageListContract view;
    /**
     * Last mapped tag list; null means nothing cached, so the next non-empty update is always
     * shown.
     */
    private List tags = null;
    private final ChangeCallback callback = new ChangeCallback<CommunityFollowManager.CommunityWrapper>() {
        @Override
        public void onCommunity(CommunityFollowManager.CommunityWrapper wrapper) {
            PostTagPresenter.this.updateTags(wrapper.getCommunity());
        }

        @Override
        public void onEmpty() {
            PostTagPresenter.this.clearTags();
        }
    };

    public PostTagPresenter(OwnerUseCase ownerUseCase, LanguageProvider languageProvider, CommunityFollowManager communityFollowManager) {
        this.ownerUseCase = ownerUseCase;
        this.communityFollowManager = communityFollowManager;
        this.mapper = new TagNameMapper(languageProvider);
    }

    public void bindView(LanguageListContract view) {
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
        bindView((LanguageListContract) screen);
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {
        // Unauthenticated users are not subscribed, and subscribed stays false for the matching
        // stop.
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
            // Clearing the cache lets the first list after a restart reach the view even if it is
            // unchanged.
            this.tags = null;
            this.subscribed = false;
        }
    }

    private void updateTags(Community community) {
        List postTagIds = community.getTags();
        // An empty tag list returns here without touching the cache or the view, so the view keeps
        // its last tags; only onEmpty clears them.
        if (postTagIds.isEmpty()) {
            return;
        }
        // Maps each tag id to a name through TagNameMapper; Objects.deepEquals compares the new
        // list element by element with the cache.
        List newTags = (List) FluentStream.of(postTagIds).map(this.mapper).collect(StreamCollectors.toList());
        if (Objects.deepEquals(newTags, this.tags)) {
            return;
        }
        this.tags = newTags;
        // The new list is cached even when no active view is attached.
        if (this.view != null && this.view.isActive()) {
            this.view.showTags(newTags);
        }
    }

    /**
     * Unlike an empty tag list, onEmpty clears the cache and, if an active view is attached, calls
     * onTagsEmpty.
     */
    private void clearTags() {
        this.tags = null;
        if (this.view != null && this.view.isActive()) {
            this.view.onTagsEmpty();
        }
    }
}
