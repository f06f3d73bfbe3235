/*
 * Static provider method that has the module build a user repository from the API client,
 * dispatcher provider, content field, user-name formatter, text transform and log manager, then
 * passes it through c_2.c. The arguments go through in the order they arrive, and the result is
 * returned as a ContentRemoteDataSource.
 */
package app.community.di;

import app.api.ApiClient2;
import app.content2.ContentRemoteDataSource;
import app.error2.LogManager;
import app.fields.ContentField;
import app.helpers.DispatcherProvider;
import app.media3.TextTransform;
import app.result3.UserNameFormatter;
import hu0.c_2;
import hu0.d_2;

public abstract class ViewComponentFactory implements d_2 {
    public static ContentRemoteDataSource create(CommunityDataModule module, ApiClient2 apiClient,
                                                 DispatcherProvider dispatcherProvider, ContentField contentField,
                                                 UserNameFormatter userNameFormatter, TextTransform textTransform,
                                                 LogManager logManager) {
        return c_2.c(
                module.provideUserRepository(apiClient, dispatcherProvider, contentField, userNameFormatter,
                        textTransform, logManager));
    }
}
