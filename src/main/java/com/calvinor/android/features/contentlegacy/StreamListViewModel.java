/*
 * Keeps the paged stream-list state for a screen in uiStateLiveData, a PagingState that changes
 * only through next(action), with repository callbacks driving each change. Construction sets the
 * initial state, subscribes to repository stream events and starts the first page. The first-page
 * and load-more requests keep a next-page token and a list of section titles, which later
 * load-more requests send back. Sections pushed by the subscription reach moreStreamsLiveData with
 * their items marked dismissed, and canLoadMore requires that list to be non-empty.
 */
package com.calvinor.android.features.contentlegacy;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.content.model.Action;
import app.content.model.ContentItem;
import app.content.model.EmptyAction;
import app.content.model.CloseAction;
import app.content.model.ErrorPagingState;
import app.content.model.IdlePagingState;
import app.content.model.EmptyPagingState;
import app.content.model.LoadingPagingState;
import app.content.model.PageSection;
import app.content.model.PagingState;
import app.content.model.PauseAction;
import app.content.model.PrimaryContentTicket;
import app.content.model.LoadingMorePagingState;
import app.content.model.ResumeAction;
import app.content.model.SecondaryContentTicket;
import app.content.model.SkipAction;
import app.content.model.TextAction;
import app.content.model.UrlAction;
import app.content9.ContentRepository;
import app.content9.LikeContentTask;
import app.content9.StreamListLoader;
import app.content9.StreamListTask;
import app.helpers.CollectionUtils;
import app.sync2.RefreshResolver;
import usecase.EventObserver;
import usecase.UseCase;
import stream.FluentStream;
import stream.StreamCollectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamListViewModel extends ViewModel {

    private final ContentRepository repository;
    private final RefreshResolver connectivity;
    /**
     * Next-page token from the latest successful load. While it is null, canLoadMore returns false
     * before checking anything else.
     */
    private String currentQuery;
    /**
     * Receives a SecondaryContentTicket when a refreshStream request succeeds, or a
     * PrimaryContentTicket when it fails, each wrapping the same item.
     */
    private final MutableLiveData<Object> streamsLiveData = new MutableLiveData<>();
    /**
     * Set in the constructor before anything reads it, because toUiState calls next on its value
     * without a null check.
     */
    private final MutableLiveData<PagingState> uiStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<PageSection>> moreStreamsLiveData = new MutableLiveData<>();
    /**
     * Titles of the loaded sections: replaced on a first-page load and appended to on each
     * load-more. They are sent with the token in load-more requests.
     */
    private List<String> streams = new ArrayList<>();

    /**
     * Marks every item of every pushed section dismissed, changing the items in place before the
     * sections are published. An empty event publishes an empty list rather than null.
     */
    private final EventObserver<ContentRepository.ContentListEvent> streamsListener = new EventObserver<ContentRepository.ContentListEvent>() {
        @Override
        public void onChanged(
                @NonNull
                ContentRepository.ContentListEvent event
        ) {

            for (int i = 0; i < event.contents.size(); i++) {
                List<ContentItem> tickets = event.contents.get(i).getItems();

                for (int j = 0; j < tickets.size(); j++) {
                    tickets.get(j).markDismissed();
                }
            }
            moreStreamsLiveData.setValue(event.contents);
        }

        @Override
        public void onEmpty() {
            moreStreamsLiveData.setValue(Collections.emptyList());
        }
    };


    StreamListViewModel(ContentRepository repository, RefreshResolver connectivity) {
        this.repository = repository;
        this.connectivity = connectivity;
        // Must come before the load below, since loadFirstPage calls toUiState, which would throw
        // on a null state.
        uiStateLiveData.setValue(new EmptyPagingState());
        repository.subscribeToStreams(streamsListener);
        // Forced load: EmptyPagingState counts as empty, so this always starts a first page.
        loadStreams(true);
    }

    private PagingState toUiState(Action action) {
        return uiStateLiveData.getValue().next(action);
    }

    private void loadFirstPage() {
        // The state moves before the request is sent, so a loadStreams call made while this page
        // is in flight sees the new state.
        uiStateLiveData.setValue(toUiState(new CloseAction()));
        StreamListTask.StreamListTaskArgs request = new StreamListTask.StreamListTaskArgs();
        repository.loadStreamList(
                request,
                new UseCase.Callback<StreamListTask.StreamPageResult>() {
                    @Override
                    public void onSuccess(
                            @NonNull
                            StreamListTask.StreamPageResult result
                    ) {
                        // Only the titles and the token are kept. The sections themselves are used
                        // just for the emptiness test and are not published here.
                        List<PageSection> sections = result.getStreams();
                        currentQuery = result.getNextToken();
                        // Earlier titles are replaced rather than appended to, so starting over
                        // drops titles gathered by earlier load-more pages.
                        streams = (List<String>) FluentStream.of(result.getStreams())
                                .map(PageSection.TO_TITLE)
                                .collect(StreamCollectors.toList());
                        // An empty first page applies ResumeAction, and a non-empty one applies
                        // PauseAction.
                        if (sections.isEmpty()) {
                            uiStateLiveData.setValue(toUiState(new ResumeAction()));
                        } else {
                            uiStateLiveData.setValue(toUiState(new PauseAction()));
                        }
                    }

                    @Override
                    public void onError(
                            @NonNull
                            String error
                    ) {
                        // The repository's error string is dropped, and the UrlAction gets a fixed
                        // message instead.
                        uiStateLiveData.setValue(
                                toUiState(new UrlAction("Error while loading streams"))
                        );
                    }
                }
        );
    }

    @Override
    protected void onCleared() {
        // Removes the listener so repository stream events no longer reach this ViewModel once it
        // is cleared.
        repository.unsubscribeFromStreams(streamsListener);
        super.onCleared();
    }

    public LiveData getStreamsLiveData() {
        return streamsLiveData;
    }

    public LiveData getUiStateLiveData() {
        return uiStateLiveData;
    }

    public LiveData getMoreStreamsLiveData() {
        return moreStreamsLiveData;
    }
    public void refreshStream(
            @NonNull ContentItem item,
            boolean seen
    ) {
        // The request carries the item's title, the seen flag and the item's max count. Either
        // callback posts a ticket around the same item object.
        LikeContentTask.LikeContentTaskArgs request = new LikeContentTask.LikeContentTaskArgs(
                item.getTitle(),
                seen,
                item.getMaxCount()
        );
        repository.likeContent(
                request,
                new UseCase.Callback<LikeContentTask.LikeContentResult>() {
                    @Override
                    public void onSuccess(
                            @NonNull LikeContentTask.LikeContentResult result
                    ) {
                        streamsLiveData.setValue(new SecondaryContentTicket(item));
                    }

                    @Override
                    public void onError(
                            @NonNull
                            String error
                    ) {
                        streamsLiveData.setValue(new PrimaryContentTicket(item));
                    }
                }
        );

    }

    public boolean canLoadMore() {
        // Worked case: with a token, three titles, an idle state and a non-empty pushed list, this
        // returns true. Dropping the token, being in any of the four listed states, or having an
        // empty pushed list makes it false.
        if (currentQuery == null || CollectionUtils.isEmpty(streams)) {
            return false;
        }

        PagingState uiState = this.uiStateLiveData.getValue();
        boolean isLoading = uiState instanceof LoadingPagingState ||
                uiState instanceof LoadingMorePagingState ||
                uiState instanceof EmptyPagingState ||
                uiState instanceof ErrorPagingState;
        if (isLoading) {
            return false;
        }

        List<PageSection> list = this.moreStreamsLiveData.getValue();
        return !CollectionUtils.isEmpty(list);
    }

    public boolean refreshStreams() {
        return loadStreams(false);
    }


    /**
     * Loads when forced, when the state is initial or error, or when idle and a refresh is
     * possible; never during LoadingPagingState.
     */
    public boolean loadStreams(boolean forceRefresh) {
        PagingState uiState = this.uiStateLiveData.getValue();
        boolean isEmpty = uiState instanceof EmptyPagingState || uiState instanceof ErrorPagingState;
        // True only when the state is idle and isNetworkFresh() reports false. For example, idle
        // with isNetworkFresh() false loads without force, while idle with it true returns false.
        boolean connected = !connectivity.isNetworkFresh() && uiState instanceof IdlePagingState;
        boolean isLoading = uiState instanceof LoadingPagingState;

        // LoadingPagingState blocks even a forced call. The return value tells the caller whether
        // a first-page load started.
        if ((!forceRefresh && !isEmpty && !connected) || isLoading)  {
            return false;
        }

        loadFirstPage();
        return true;
    }


    public void loadMoreStreams() {
        if (!canLoadMore()) {
            return;
        }

        uiStateLiveData.setValue(toUiState(new SkipAction()));
        // The request gets the current token and the streams list object itself, and the success
        // callback later appends to that same list.
        StreamListLoader.StreamListRequest request = new StreamListLoader.StreamListRequest(
                currentQuery,
                streams
        );
        repository.loadStreamSettings(
                request,
                new UseCase.Callback<StreamListLoader.StreamListResult>() {
                    @Override
                    public void onSuccess(
                            @NonNull
                            StreamListLoader.StreamListResult result
                    ) {
                        // If the new token is null, canLoadMore stays false until a first-page
                        // load sets a new one.
                        currentQuery = result.getNextToken();
                        // New titles go after the existing ones. The new sections are not pushed
                        // to moreStreamsLiveData here.
                        streams.addAll(
                                (List<String>) FluentStream.of(result.getItems())
                                        .map(PageSection.TO_TITLE)
                                        .collect(StreamCollectors.toList())
                        );
                        uiStateLiveData.setValue(toUiState(new EmptyAction()));
                    }

                    @Override
                    public void onError(
                            @NonNull
                            String error
                    ) {
                        // The repository's error string is ignored, and the state moves through a
                        // TextAction with a fixed message.
                        uiStateLiveData.setValue(toUiState(new TextAction("Error while loading more streams")));
                    }
                }
        );
    }

    /**
     * Holds the repository and RefreshResolver. create ignores the requested class and always
     * builds a new StreamListViewModel from these two.
     */
    public static final class StreamListViewModelFactory implements ViewModelProvider.Factory {

        private final ContentRepository repository;

        private final RefreshResolver connectivity;

        public StreamListViewModelFactory(
                ContentRepository
                        localRepository,
                RefreshResolver connectivity
        ) {
            this.repository = localRepository;
            this.connectivity = connectivity;
        }

        @NonNull
        @Override
        public StreamListViewModel create(@NonNull Class aClass) {
            return new StreamListViewModel(repository, connectivity);
        }
    }
}
