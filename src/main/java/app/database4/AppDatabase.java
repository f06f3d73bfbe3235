/*
 * Declares the app's database as a SQLDelight Transacter that also hands out one query object per
 * getter. Callers take the getter whose return type they need and can group several writes in one
 * Transacter transaction. A getter's name and its return type do not always tell the same story,
 * so the return type decides what a caller gets.
 */
package app.database4;

import android.community.database.Cancellable;
import android.community.database.CommunityEditor;
import android.community.database.ContentEditor;
import android.community.database.Dismissible;
import android.community.database.Disposable;
import android.community.database.EventDetailsView;
import android.community.database.Navigable;
import android.community.database.Refreshable;
import android.community.database.Pageable;
import android.community.database.Resettable;
import android.community.database.Searchable;
import android.community.database.Selectable;
import app.comment.CommentQueries;
import app.comment.CommentQuery;
import app.directory.data.AppDirectoryDao;
import app.directory.data.AppDirectoryEntryQueries;
import app.instance.InstanceQueries;
import app.instance.PresenterView;
import app.notification.NotificationDataSource;
import app.notification.NotificationQueries;
import app.playvideo.GalleryVideoQueriesApi;
import app.playvideo.PlayVideoPreviewQueriesApi;
import app.raltavan.RaltaVanDataStore;
import app.saveditem.SavedItemDao;
import app.saveditem.SavedItemEntryQueries;
import app.deeplink.DeepLinkConfigurationApi;
import app.user3.Action;
import app.user3.UserProfileQueries;
import content.ContentViewEventDetails;
import content.TrackingListener;
import history.HistoryCenterRecentQueries;
import history.HistoryWriter;
import com.squareup.sqldelight.Transacter;
import searchtab.SearchTabDeleter;

/**
 * The app's SQLDelight database, as its generated implementation (app.database5.AppDatabaseImpl,
 * over one driver) serves it: a Transacter that the component binds and hands to the stores and
 * data sources. Its DAO getters are those of AppDatabaseImpl's query classes, each under the name
 * that its callers use.
 */
public interface AppDatabase extends Transacter {
    Refreshable getCommunityDao();

    Dismissible getDirectoryDao();

    Cancellable getCommunityEntryDao();

    Disposable getGroupDao();

    Resettable getFileDao();

    /**
     * Returns the gallery-video queries; the play-video preview queries come from getVideoDao
     * below.
     */
    GalleryVideoQueriesApi getPlayVideoPreviewDao();

    /**
     * Returns the play-video preview queries despite the getter's name.
     */
    PlayVideoPreviewQueriesApi getVideoDao();

    RaltaVanDataStore getMediaDao();

    SearchTabDeleter getSearchTabDao();

    /**
     * The config getter returns a PresenterView, while the instance queries come from
     * getMobileConfigDao.
     */
    PresenterView getConfigDao();

    InstanceQueries getMobileConfigDao();

    /**
     * The directory's two query objects are split between this getter and
     * getAppDirectoryEntryQueryDao.
     */
    AppDirectoryDao getAppDirectoryQueryDao();

    AppDirectoryEntryQueries getAppDirectoryEntryQueryDao();

    EventDetailsView getAccountDao();

    Pageable getCommunityQueryDao();

    Selectable getDocumentDao();

    /**
     * Returns the saved-item entry queries; the SavedItemDao comes from getSavedItemQueryDao.
     */
    SavedItemEntryQueries getSavedItemDao();

    SavedItemDao getSavedItemQueryDao();

    /**
     * Returns the notification data source; the notification queries themselves come from
     * getSystemNotificationDao.
     */
    NotificationDataSource getNotificationQueryDao();

    NotificationQueries getSystemNotificationDao();

    CommunityEditor getContentDao();

    ContentEditor getFavoriteDao();

    Navigable getSettingsDao();

    Searchable getUserDao();

    /**
     * Comments have two getters: this returns a CommentQuery, and getCommentQueryDao returns the
     * CommentQueries.
     */
    CommentQuery getCommentDao();

    CommentQueries getCommentQueryDao();

    /**
     * Content-tracking and view-event objects are reached through the content query and entry
     * getters.
     */
    TrackingListener getContentQueryDao();
    ContentViewEventDetails getContentEntryDao();
    DeepLinkConfigurationApi getStatusDao();
    /**
     * History writing and recent-history reads come from these two separate getters.
     */
    HistoryWriter getHistoryEntryDao();
    HistoryCenterRecentQueries getHistoryQueryDao();
    UserProfileQueries getInboxDao();
    Action getFileQueryDao();
}
