/*
 * Fetches one page of a stream's item list from a ContentStore and reports it through the use-case
 * callbacks. loadStream passes the stream key and filters to fetchStreamList. An error result is
 * forwarded to onError. A success result has each API item mapped with the stream mapper and is
 * returned with a next-page token, which is the response cursor only when hasMore is true.
 */
package app.content9;

import com.calvinor.android.http.model.response.ApiStreamListResponse;
import app.helpers.CollectionUtils;
import java.util.Collections;
import java.util.List;
import mappers.StreamMappers;
import stream.FluentStream;
import stream.StreamCollectors;
import app.content11.ContentStore;
import usecase.BaseUseCase;
import usecase.UseCase;

public final class StreamListLoader extends UseCase {

    private final ContentStore source;

    public StreamListLoader(ContentStore source, StreamListRequest request) {
        super(request);
        this.source = source;
    }

    @Override
    protected void executeUseCase(usecase.Cancellable.RequestValues rawRequest) {
        StreamListRequest request = (StreamListRequest) rawRequest;
        loadStream(request);
    }

    protected void loadStream(final StreamListRequest request) {

        final String streamId = request.getStreamKey();
        final List filters = request.getFilters();

        final app.feed2.StreamListResult result = source.fetchStreamList(streamId,filters);

        // The error branch returns at once, so the success check below never sees a failed result.
        if (result instanceof app.feed2.StreamListResult.StreamListError) {

            final app.feed2.StreamListResult.StreamListError error = (app.feed2.StreamListResult.StreamListError) result;
            onError(error.getError());

            return;
        }

        // A result that is neither StreamListError nor StreamListSuccess triggers no callback.
        if (result instanceof app.feed2.StreamListResult.StreamListSuccess) {

            final app.feed2.StreamListResult.StreamListSuccess success = (app.feed2.StreamListResult.StreamListSuccess) result;
            final ApiStreamListResponse response = success.getResponse();
            final List datas = response.getItems();

            final List items;
            // When CollectionUtils.isEmpty reports the list empty, an empty list is used and no
            // mapping runs.
            if (CollectionUtils.isEmpty(datas)) {
                items = Collections.emptyList();
            } else {
                items = (List) FluentStream.of(datas)
                        .map(StreamMappers.streamMapper())
                        .collect(StreamCollectors.toList());
            }

            final Boolean hasMore = response.getHasMore();
            // Compared by identity with Boolean.TRUE, so a null or false hasMore gives a null
            // token. For example, hasMore true with cursor "abc" gives nextPage "abc".
            final String nextPage = hasMore == Boolean.TRUE ? response.getCursor() : null;

            onSuccess(new StreamListResult(nextPage, items));
        }
    }

    public static final class StreamListResult implements BaseUseCase.ResponseValue {

        /**
         * Null when the response did not report more pages.
         */
        private final String nextToken;
        private final List items;

        public StreamListResult(String nextToken, List items) {
            this.nextToken = nextToken;
            this.items = items;
        }

        public String getNextToken() {
            return nextToken;
        }

        public List getItems() {
            return items;
        }
    }

    public static final class StreamListRequest implements UseCase.RequestValues {

        private final String streamKey;
        /**
         * Stored as given, not copied, and passed straight to fetchStreamList.
         */
        private final List filters;

        public StreamListRequest(final String streamKey, final List filters) {
            this.streamKey = streamKey;
            this.filters = filters;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public List getFilters() {
            return filters;
        }
    }
}
