package com.calvinor.android.features.contentlegacy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.content.model.ContentBlock;
import app.content.model.ContentCommand;
import app.content.model.ListQuery;
import app.content.model.ViewCommand;
import app.content9.ContentRepository;
import app.content9.UserListResponseValue;
import app.customer.User;
import app.feature3.SocialSharingRepository;
import usecase.Cancellable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view model of a user widget's list (WidgetUserListFragment): the widget as the content's widgets
 * are stored (ContentRepository.getStreamLiveData), with its picked users fetched a chunk of ids at a
 * time (SocialSharingRepository.sendContentToUsers, as the off ContentItemsLoader asks for them), and the
 * load state. A feed widget shows the users stored with it.
 */
public final class UserListViewModel extends ViewModel {

    /** Builds the view model for the fragment's ViewModelProvider (UserListViewModelFactoryModule). */
    public static final class Factory implements ViewModelProvider.Factory {

        private final ContentRepository repository;
        private final SocialSharingRepository users;

        public Factory(ContentRepository repository, SocialSharingRepository users, Application application) {
            this.repository = repository;
            this.users = users;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new UserListViewModel(repository, users);
        }
    }

    private static final int PAGE_SIZE = 50;

    private final ContentRepository repository;
    private final SocialSharingRepository sharing;
    private final MediatorLiveData<ContentBlock.UserList> users = new MediatorLiveData<>();
    private final MutableLiveData<ViewCommand> loadState = new MutableLiveData<>(new ViewCommand.ViewCommandResolver());
    private final List<User> loaded = new ArrayList<>();
    private String contentId;
    private String widgetId;
    private ContentBlock.UserList widget;
    private List<List<String>> chunks = Collections.emptyList();
    private int nextChunk;

    UserListViewModel(ContentRepository repository, SocialSharingRepository sharing) {
        this.repository = repository;
        this.sharing = sharing;
    }

    /** Follows the widget of the content; later calls (a new view of the same fragment) keep what stands. */
    public void load(String contentId, String widgetId) {
        if (this.contentId != null) {
            return;
        }
        this.contentId = contentId;
        this.widgetId = widgetId;
        users.addSource(repository.getStreamLiveData(contentId), blocks -> onWidgets(blocks));
    }

    private void onWidgets(List<ContentBlock> blocks) {
        if (widget != null) {
            return;
        }
        widget = StoredWidgets.find(blocks, ContentBlock.UserList.class, widgetId);
        if (widget == null) {
            return;
        }
        next(new ContentCommand.ResetCommand());
        if (widget.getListMode() instanceof ListQuery.PickUsers) {
            chunks = ((ListQuery.PickUsers) widget.getListMode()).getChunkedUserIds();
            users.setValue(new ContentBlock.UserList(widget.getId(), widget.getTitle(), widget.getListMode(), new ArrayList<>()));
            loadChunk();
        } else {
            users.setValue(widget);
            next(new ContentCommand.ReloadCommand());
        }
    }

    /** The next chunk of picked ids, while the state is loading; the users show once they stand. */
    private void loadChunk() {
        if (nextChunk >= chunks.size()) {
            next(new ContentCommand.ReloadCommand());
            return;
        }
        List<String> ids = chunks.get(nextChunk++);
        sharing.sendContentToUsers(ids, contentId, PAGE_SIZE, null, null, widgetId, new Cancellable.Callback<Cancellable.ResponseValue>() {
            @Override
            public void onSuccess(Cancellable.ResponseValue response) {
                for (Object user : ((UserListResponseValue<?>) response).getUsers()) {
                    loaded.add((User) user);
                }
                users.setValue(new ContentBlock.UserList(widget.getId(), widget.getTitle(), widget.getListMode(), new ArrayList<>(loaded)));
                next(new ContentCommand.ReloadCommand());
            }

            @Override
            public void onError(String error) {
                nextChunk--;
                next(new ContentCommand.KeyedCommand(error));
            }
        });
    }

    /**
     * The next chunk, while the users show and more ids stand. It loads as the first one does: the
     * screen handles no other state over a list that shows.
     */
    public void loadMore() {
        if (loadState.getValue() instanceof ViewCommand.ViewCommandMapper && nextChunk < chunks.size()) {
            next(new ContentCommand.ResetCommand());
            loadChunk();
        }
    }

    private void next(ContentCommand command) {
        loadState.setValue((ViewCommand) loadState.getValue().map(command));
    }

    public LiveData<ViewCommand> getLoadState() {
        return loadState;
    }

    public LiveData<ContentBlock.UserList> getUsers() {
        return users;
    }
}
