/*
 * Keeps a PostTypeListContract view supplied with the post types of the community tied to an
 * instance id. create stores the id, start subscribes a change callback with
 * CommunityFollowManager unless the user is unauthenticated, and stop unsubscribes and forgets the
 * cached list. Each update keeps the types accepted by PostType.getTypeValidator() and shows the
 * list only when it changed and an active view is attached; onEmpty clears the cache and tells the
 * view.
 */
package app.post4;

import java.util.List;
import java.util.Objects;

import app.account2.OwnerUseCase;
import app.auth.AuthState;
import app.chat.model.PostType;
import app.community.Community;
import app.community4.CommunityFollowManager;
import stream.FluentStream;
import stream.StreamCollectors;
import app.tasks.ChangeCallback;
import lifecycle.StateSource;

public final class PostTypePresenter implements PostContractBase {
    private final CommunityFollowManager communityFollowManager;
    private String instanceId;
    private final OwnerUseCase ownerUseCase;
    /**
     * Last filtered list; null means nothing cached, so the next update always differs from it.
     */
    private List postTypes = null;
    /**
     * True only between a start that subscribed and the next stop, so stop unsubscribes only what
     * start subscribed.
     */
    private boolean subscribed;
    private PostTypeListContract view;
    private final ChangeCallback callback = new ChangeCallback<CommunityFollowManager.CommunityWrapper>() {
        @Override
        public void onCommunity(CommunityFollowManager.CommunityWrapper wrapper) {
            PostTypePresenter.this.updateTypes(wrapper.getCommunity());
        }

        @Override
        public void onEmpty() {
            PostTypePresenter.this.clearTypes();
        }
    };

    public PostTypePresenter(OwnerUseCase ownerUseCase, CommunityFollowManager communityFollowManager) {
        this.ownerUseCase = ownerUseCase;
        this.communityFollowManager = communityFollowManager;
    }

    public void bindView(PostTypeListContract view) {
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
        bindView((PostTypeListContract) screen);
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void start() {
        // Unauthenticated users are not subscribed and subscribed stays false, so the matching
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
            // Clearing the cache lets the first list after a restart reach the view even if it is
            // unchanged.
            this.postTypes = null;
            this.subscribed = false;
        }
    }

    /**
     * Reached through the callback's onEmpty; this is the only path to onPostTypesEmpty.
     */
    private void clearTypes() {
        this.postTypes = null;
        if (this.view != null && this.view.isActive()) {
            this.view.onPostTypesEmpty();
        }
    }

    private void updateTypes(Community community) {
        // Types are filtered, not mapped; an empty result still goes to showPostTypes rather than
        // onPostTypesEmpty.
        List newPostTypes = (List) FluentStream.of(community.getPostTypes()).filter(PostType.getTypeValidator()).collect(StreamCollectors.toList());
        if (Objects.deepEquals(newPostTypes, this.postTypes)) {
            return;
        }
        this.postTypes = newPostTypes;
        // The new list is cached even when no active view is attached.
        if (this.view != null && this.view.isActive()) {
            this.view.showPostTypes(newPostTypes);
        }
    }
}
