/*
 * Requests a page of users from a UserListSyncer and reports the mapped users with the response's
 * paging cursor. loadUsers unpacks the request through static accessors and calls syncUserList. On
 * a Success result it converts each API user with a converter built from the UserNameFormatter. On
 * an Error result it forwards the error to onError.
 */
package app.content9;

import com.calvinor.android.http.model.response.ApiUserListResponse;
import java.util.Collections;
import java.util.List;
import app.feed2.UserListResult;
import app.result3.UserNameFormatter;
import app.content.mapping3.ApiUserMapperKt;
import stream.FluentStream;
import stream.StreamCollectors;
import sync.requests.UserListSyncer;
import usecase.BaseUseCase;
import usecase.UseCase;

public final class UserFilterLoader extends UseCase {

    private final UserNameFormatter mapper;
    private final UserListSyncer client;

    public UserFilterLoader(UserListSyncer client, UserNameFormatter mapper, UserFilterRequest request) {
        super(request);
        this.mapper = mapper;
        this.client = client;
    }

    @Override
    protected void executeUseCase(usecase.Cancellable.RequestValues rawRequest) {
        UserFilterRequest request = (UserFilterRequest) rawRequest;
        loadUsers(request);
    }

    protected void loadUsers(UserFilterRequest request) {

        // Values are read through the request's package-level static accessors, and the locale is
        // passed on as the language argument.
        final String query = UserFilterRequest.getQuery(request);
        final String language = UserFilterRequest.getLocale(request);
        final String sortKey = UserFilterRequest.getSortKey(request);
        final int pageSize = UserFilterRequest.getPageSize(request);
        final List groups = UserFilterRequest.getGroups(request);
        final List tags = UserFilterRequest.getTags(request);

        // The argument order here is query, language, sort key, page size, groups, tags.
        // UserSearchLoader's syncUserFeed takes a region and places groups before page size.
        UserListResult result = client.syncUserList(query, language, sortKey, pageSize, groups, tags);

        // Any result that is neither Success nor Error produces no callback.
        if (result instanceof UserListResult.Success) {
            UserListResult.Success success = (UserListResult.Success) result;
            ApiUserListResponse response = success.getResponse();
            List users = response.getUserList();
            String cursor = response.getCursor();

            List userList;
            // A null user list from the response becomes an empty list; the response cursor is
            // passed on unchanged either way.
            if (users != null) {
                userList = (List) FluentStream.of(users)
                        .map(ApiUserMapperKt.userConverter(mapper))
                        .collect(StreamCollectors.toList());
            } else {
                userList = Collections.emptyList();
            }

            // The cursor goes first, matching the UserListResponseValue constructor order used by
            // UserSearchLoader as well.
            onSuccess(new UserListResponseValue(cursor, userList));
        } else if (result instanceof UserListResult.Error) {
            UserListResult.Error error = (UserListResult.Error) result;
            onError(error.getError());
        }
    }

    /**
     * Holds the filter parameters as given; the lists are stored by reference, not copied.
     */
    public static final class UserFilterRequest implements UseCase.RequestValues {

        private final String query;
        private final String sortKey;
        private final int pageSize;
        private final List groups;
        private final List tags;
        private final String locale;

        public UserFilterRequest(String query, String sortKey, int pageSize, List groups, List tags, String locale) {
            this.query = query;
            this.sortKey = sortKey;
            this.pageSize = pageSize;
            this.groups = groups;
            this.tags = tags;
            this.locale = locale;
        }

        /**
         * Static accessors that take the request keep these reads within the package instead of
         * exposing public getters.
         */
        static String getQuery(UserFilterRequest request) {
            return request.query;
        }

        static String getSortKey(UserFilterRequest request) {
            return request.sortKey;
        }

        static int getPageSize(UserFilterRequest request) {
            return request.pageSize;
        }

        static List getGroups(UserFilterRequest request) {
            return request.groups;
        }

        static List getTags(UserFilterRequest request) {
            return request.tags;
        }

        static String getLocale(UserFilterRequest request) {
            return request.locale;
        }
    }
}
