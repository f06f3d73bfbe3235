/*
 * View model that follows one stream configuration id. Setting the id subscribes to the
 * repository's stream updates and starts a load, which pushes ListState transitions into
 * contentStateLiveData, while stream updates land in streamIdLiveData. Each state is computed from
 * the current one through next, so contentStateLiveData starts as InitialState and must keep
 * holding a ListState. A load is skipped when there is no id and, unless forced, when the
 * RefreshResolver reports that no refresh is due. Clearing the model sets the id to null, which
 * unsubscribes.
 */
package app.features.legacy;

import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.content.model.ContentItem;
import app.content.model.DataEvent;
import app.content.model.ErrorEvent;
import app.content.model.InitialRequest;
import app.content.model.InitialState;
import app.content.model.ListEvent;
import app.content.model.ListState;
import app.content.model.MoreRequest;
import app.content9.ContentPageTask;
import app.content9.ContentRepository;
import logging.Logger;
import stream.FluentStream;
import stream.StreamCollectors;
import app.sync2.RefreshResolver;
import app.tasks.ResultListener;
import app.tasks.UseCase;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StreamContentViewModel extends ViewModel {
    /**
     * Receives the repository's stream callbacks: a result pushes its stream into streamIdLiveData
     * and onEmpty resets it to null. The Object overload casts and forwards, so a result of
     * another type throws ClassCastException.
     */
    private final ResultListener streamIdListener = new ResultListener() {

        @Override
        public void onResult(Object o) {
            onResult((ContentRepository.StreamResultEvent) o);
        }

        public void onEmpty() {
            StreamContentViewModel.getStreamIdLiveData(StreamContentViewModel.this).setValue(null);
        }

        public void onResult(ContentRepository.StreamResultEvent result) {
            StreamContentViewModel.getStreamIdLiveData(StreamContentViewModel.this).setValue(result.stream);
        }
    };
    private final MutableLiveData titleLiveData;
    private final MutableLiveData contentStateLiveData;
    private final MutableLiveData streamIdLiveData;
    private final RefreshResolver configRepository;
    private final ContentRepository streamRepository;
    /**
     * The id currently subscribed to; setStreamConfigurationId compares against it so repeating
     * the same id does nothing.
     */
    private String streamConfigurationId;
    private String streamTitle;
    /**
     * Starts empty and is replaced on each successful load.
     */
    private List contentItems;

    StreamContentViewModel(ContentRepository contentRepository, RefreshResolver refreshRepository) {
        super();
        this.titleLiveData = new MutableLiveData();
        this.contentStateLiveData = new MutableLiveData();
        this.streamIdLiveData = new MutableLiveData();
        this.contentItems = new ArrayList();
        this.streamRepository = contentRepository;
        this.configRepository = refreshRepository;
        // Seeds the state so createState always has a ListState to call next on; without it the
        // first load would throw NullPointerException.
        this.contentStateLiveData.setValue(new InitialState());
    }

    /**
     * Static accessors through which the anonymous listener and callback reach the LiveData
     * fields.
     */
    static MutableLiveData getContentStateLiveData(StreamContentViewModel viewModel) {
        return viewModel.contentStateLiveData;
    }

    static MutableLiveData getStreamIdLiveData(StreamContentViewModel viewModel) {
        return viewModel.streamIdLiveData;
    }

    /**
     * Subscribes to the {@code streamId} of the content to be represented by this {@link
     * StreamContentViewModel}.
     * @param streamId id of the content to subscribe to
     */

    public void setStreamConfigurationId(final String streamId) {
        // Objects.equals treats two nulls as equal, so clearing an already cleared model does
        // nothing.
        if (Objects.equals(streamId, this.streamConfigurationId)) {
            return;
        }
        // The old id is unsubscribed first so the listener is never registered for two streams;
        // TextUtils.isEmpty skips both null and empty ids.
        if (!TextUtils.isEmpty(this.streamConfigurationId)) {
            this.streamRepository.unsubscribeFromStream(this.streamConfigurationId, this.streamIdListener);
        }
        if (!TextUtils.isEmpty(streamId)) {
            this.streamRepository.subscribeToStream(streamId, this.streamIdListener);
        }
        this.streamConfigurationId = streamId;
        // A non-null id always triggers a forced refresh. For example, switching from "a" to ""
        // unsubscribes "a", skips subscribing, stores "", and refresh then logs a warning and
        // returns.
        if (streamId != null) {
            this.refresh(true);
        }
    }


    protected void onCleared() {
        // Setting null unsubscribes the current id before teardown; no load follows because the id
        // is null.
        this.setStreamConfigurationId(null);
        super.onCleared();
    }

    /**
     * Casts the current value to ListState and applies the event, so the transition rules live in
     * ListState.next.
     */
    private ListState createState(ListEvent event) {
        return ((ListState)this.contentStateLiveData.getValue()).next(event);
    }


    private void loadContent() {
        this.contentStateLiveData.setValue(this.createState(new ErrorEvent()));
        ContentPageTask.ContentPageTaskArgs args = new ContentPageTask.ContentPageTaskArgs(this.streamConfigurationId);
        // The typed callback methods are reached through the Object overrides, which cast; a
        // result of another type would throw ClassCastException.
        this.streamRepository.loadContentPage(args, new UseCase.Callback() {

            public void onError(String error) {
                // The error text passed in is not used; the state always advances with the same
                // fixed message.
                ListState state = StreamContentViewModel.this.createState(new DataEvent("Error while loading stream content list"));
                StreamContentViewModel.getContentStateLiveData(StreamContentViewModel.this).setValue(state);
            }

            @Override
            public void onError(Object o) {
                onError((String) o);
            }

            public void onSuccess(ContentPageTask.ContentPageResult result) {
                List items = result.getItems();
                StreamContentViewModel.this.streamTitle = result.getNextToken();
                // Each returned item is mapped through ContentItem.titleMapper into a new list
                // that replaces contentItems rather than adding to it.
                StreamContentViewModel.this.contentItems = (List) FluentStream.of(result.getItems()).map(ContentItem.titleMapper).collect(StreamCollectors.toList());
                ListState newState;
                // An empty page applies MoreRequest and a non-empty page applies InitialRequest;
                // both branches publish the resulting state.
                if (items.isEmpty()) {
                    ListEvent noMore = new MoreRequest();
                    newState = StreamContentViewModel.this.createState(noMore);
                    StreamContentViewModel.getContentStateLiveData(StreamContentViewModel.this).setValue(newState);
                } else {
                    ListEvent homeContentProvider = new InitialRequest();
                    newState = StreamContentViewModel.this.createState(homeContentProvider);
                    StreamContentViewModel.getContentStateLiveData(StreamContentViewModel.this).setValue(newState);
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((ContentPageTask.ContentPageResult) o);
            }
        });
    }

    /**
     * Refreshes the content shown by this {@link StreamContentViewModel}.
     *
     * @param ignoreCache {@code true} to force a refresh of the content
     */

    public void refresh(boolean ignoreCache) {
        // A null or empty id leaves the state untouched and only logs.
        if (TextUtils.isEmpty(this.streamConfigurationId)) {
            Logger.warn("We can\u2019t load stream content list as we don\u2019t have a streamConfigurationId");
            return;
        }
        // With ignoreCache true the resolver is never consulted; otherwise shouldRefresh decides,
        // so refresh(false) on an id the resolver reports as current loads nothing.
        boolean forceRefresh = ignoreCache || this.configRepository.shouldRefresh(this.streamConfigurationId);
        if (forceRefresh) {
            this.loadContent();
        }
    }
}
