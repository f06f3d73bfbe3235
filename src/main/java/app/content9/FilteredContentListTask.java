/*
 * Runs a filtered content query against the remote store. The twelve filter values are taken from
 * FilteredContentListTaskArgs and passed on to fetchContentQuery. Result handling matches
 * ContentListTask: items are mapped through ContentMappers.contentMapper and reported with the
 * response cursor, and an error is passed to notifyError. A result of any other type triggers no
 * callback. The Args fields are read directly, since they are package-private and have no getters.
 */
package app.content9;

import androidx.annotation.NonNull;

import app.content11.ContentStore;

import com.calvinor.android.http.model.response.ApiContentListResponse;

import java.util.Collections;
import java.util.List;

import mappers.ContentMappers;
import stream.FluentStream;
import stream.StreamCollectors;

public final class FilteredContentListTask extends usecase.UseCase {

    private final ContentStore api;

    public FilteredContentListTask(@NonNull final ContentStore api,
                                   @NonNull final FilteredContentListTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        // The cast assumes FilteredContentListTaskArgs; any other RequestValues type throws
        // ClassCastException.
        execute((FilteredContentListTaskArgs) arguments);
    }

    protected void execute(@NonNull final FilteredContentListTaskArgs arguments) {
        // The store call takes its arguments positionally and in a different order from the Args
        // constructor. Keep this list in the order that fetchContentQuery declares.
        final app.feed2.ContentListResult result = api.fetchContentQuery(
                arguments.query,
                arguments.locale,
                arguments.includedTags,
                arguments.excludedTags,
                arguments.promoted,
                arguments.featured,
                arguments.limit,
                arguments.sortOrder,
                arguments.language,
                arguments.categories,
                arguments.streamId,
                arguments.sources
        );

        if (result instanceof app.feed2.ContentListResult.ContentListSuccess) {
            final ApiContentListResponse response = ((app.feed2.ContentListResult.ContentListSuccess) result).getResponse();

            final List contents = response.getItems();
            // The cursor is forwarded as returned, with no check of whether a further page exists.
            final String token = response.getCursor();

            // A null item list becomes an empty list, so the success value never carries null
            // items.
            final List pageSectionList = contents != null
                    ? (List) FluentStream.of(contents)
                    .map(ContentMappers.contentMapper())
                    .collect(StreamCollectors.toList())
                    : Collections.emptyList();

            notifySuccess(new ContentListResponseValue(
                    pageSectionList, token));
        } else if (result instanceof app.feed2.ContentListResult.ContentListError) {
            notifyError(((app.feed2.ContentListResult.ContentListError) result).getError());
        }
    }

    public static final class FilteredContentListTaskArgs implements usecase.UseCase.RequestValues {

        /**
         * Fields are package-private finals with no getters, read directly by execute in the outer
         * class.
         */
        final List<String> includedTags;
        final List<String> excludedTags;

        /**
         * Boxed Booleans, so a null is passed through to the store unchanged.
         */
        final Boolean promoted;
        final Boolean featured;

        /**
         * A primitive int, so it always carries a value, 0 when the caller gives nothing larger.
         */
        final int limit;

        final String sortOrder;
        final String language;
        final List<String> categories;

        final String streamId;
        final List<String> sources;

        final String query;
        final String locale;

        /**
         * Parameters are declared in the same order that execute passes the values to
         * fetchContentQuery; only the field declarations are in a different order.
         */
        public FilteredContentListTaskArgs(final String query,
                                           final String locale,
                                           final List<String> includedTags,
                                           final List<String> excludedTags,
                                           final Boolean promoted,
                                           final Boolean featured,
                                           final int limit,
                                           final String sortOrder,
                                           final String language,
                                           final List<String> categories,
                                           final String streamId,
                                           final List<String> sources) {
            this.includedTags = includedTags;
            this.excludedTags = excludedTags;
            this.promoted = promoted;
            this.featured = featured;
            this.limit = limit;
            this.sortOrder = sortOrder;
            this.language = language;
            this.categories = categories;
            this.streamId = streamId;
            this.sources = sources;
            this.query = query;
            this.locale = locale;
        }
    }
}
