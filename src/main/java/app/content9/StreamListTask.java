/*
 * Fetches the remote list of streams with a single call that takes no arguments. An error result
 * is reported first and ends the call. A success maps each stream to a PageSection through
 * StreamMappers.streamMapper. The list is reported together with the next cursor, which is kept
 * only when the response says more pages exist. A result of any other type produces no callback.
 */
package app.content9;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content.model.PageSection;
import app.content11.ContentStore;
import app.feed2.StreamListResult;
import app.helpers.CollectionUtils;

import com.calvinor.android.http.model.response.ApiStreamListResponse;

import java.util.Collections;
import java.util.List;

import mappers.StreamMappers;
import stream.FluentStream;
import stream.StreamCollectors;

public final class StreamListTask extends usecase.UseCase {

    private final ContentStore api;

    public StreamListTask(@NonNull final ContentStore api,
                          @NonNull final StreamListTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        // The cast assumes StreamListTaskArgs; any other RequestValues type throws
        // ClassCastException.
        execute((StreamListTaskArgs) arguments);
    }

    protected void execute(@NonNull StreamListTaskArgs arguments) {
        final StreamListResult result = api.fetchStreamList();

        if (result instanceof StreamListResult.StreamListError) {
            notifyError(((StreamListResult.StreamListError) result).getError());
            return;
        }

        if (result instanceof StreamListResult.StreamListSuccess) {

            final ApiStreamListResponse response = ((StreamListResult.StreamListSuccess) result).getResponse();

            final List streams = response.getItems();
            // CollectionUtils.isEmpty covers both a null and an empty list, so the result never
            // carries a null list.
            final List pageSectionList = CollectionUtils.isEmpty(streams)
                    ? Collections.emptyList()
                    : (List) FluentStream.of(streams)
                    .map(StreamMappers.streamMapper())
                    .collect(StreamCollectors.toList());

            final Boolean hasMore = response.getHasMore();
            // Only a hasMore equal to Boolean.TRUE keeps the cursor; false or null gives a null
            // token, which marks the last page.
            final String tokenToPass = hasMore == Boolean.TRUE ? response.getCursor() : null;

            // StreamPageResult takes the token first and the list second, the reverse of
            // ContentPageResult's constructor order.
            notifySuccess(new StreamPageResult(
                    tokenToPass, pageSectionList));
        }
    }

    /**
     * Has no fields, because fetchStreamList takes no arguments.
     */
    public static final class StreamListTaskArgs implements usecase.UseCase.RequestValues {

    }

    public static final class StreamPageResult implements usecase.BaseUseCase.ResponseValue {

        @Nullable
        private final String nextToken;

        @NonNull
        private final List<PageSection> streams;

        public StreamPageResult(@Nullable final String nextToken,
                                @NonNull final List<PageSection> streams) {
            this.nextToken = nextToken;
            this.streams = streams;
        }

        @Nullable
        public String getNextToken() {
            return nextToken;
        }

        @NonNull
        public List<PageSection> getStreams() {
            return streams;
        }
    }
}
