/*
 * Serves the app's SQLite database through content-provider URIs under
 * MainContract.MAIN_AUTHORITY. One UriMatcher turns each URI into an integer code. From that code,
 * query picks a table, view or join plus a key filter; getTableQuery does the same over base
 * tables for update and delete; insertInternal picks the target table and builds the new row's
 * URI. query, insertInternal, updateInternal and deleteInternal first reject unlisted query
 * parameters, and the three write methods refuse URIs flagged as sync-to-network. Writes queue the
 * collection URIs from getNotificationUris, and query cursors register for change notifications on
 * their own URI.
 */
package com.calvinor.android.provider;

import app.links.DatabaseContentProvider;
import app.links.UriUtils;

import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.db.SelectionUtils;
import app.db.TableQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.helpers.LazyValue;
import helpers.SetHelper;

import contract.AccountUris;
import contract.CommentDocumentUris;
import contract.CommentUris;
import contract.CommunityUris;
import contract.ContentItemUris;
import contract.ContentWidgetItemUris;
import contract.ContentWidgetUris;
import contract.CustomerUris;
import contract.DocumentUris;
import contract.InstanceUris;
import contract.NotificationActionUris;
import contract.NotificationUris;
import contract.PostUris;
import contract.PostDocumentUris;
import contract.StreamConfigUris;
import contract.StreamConfigContentUris;
import contract.StreamUris;
import contract.NotificationUriCodec;
import contract.UserUris;
import contract.WidgetIframeUris;
import contract.WidgetMandatoryReadUris;
import contract.WidgetPlayUris;
import contract.WidgetVideoUris;

import app.provider.MainContract;
import app.provider.DatabaseHelper;
import app.provider.UriTypes;

/**
 * Fills in the hooks of DatabaseContentProvider: the open-helper factory, the *Internal write
 * methods, query, getType and the two notify predicates. Every dispatch step goes through the one
 * shared uriMatcher, so a code means the same path in each switch. Which public calls reach the
 * hooks is settled in that base class.
 */
final public class CalviNorProvider extends DatabaseContentProvider {

    /**
     * Signals a URI that UriTypes.needSyncToNetwork accepts. It extends UnknownUriException, so a
     * handler written for unknown URIs also catches it. deleteInternal, insertInternal,
     * updateInternal and isNotifyDescendants throw it before any SQL runs for such a URI.
     */
    private static class SyncToNetworkUriException extends UnknownUriException {
        SyncToNetworkUriException(Uri uri) {
            // The message is the fixed prefix followed by the URI's string form, query parameters
            // included, so the offending flag shows up in logs.
            super("Unknown sync-to-network uri: " + uri);
        }
    }

    /**
     * Shared across all instances and read by every switch in the class through get(), with a cast
     * to UriMatcher at each use, because the field is declared as a plain LazyValue.
     */
    private static final LazyValue uriMatcher;

    static {
        // The anonymous subclass supplies createUriMatcher, which builds and returns the complete
        // pattern table; the rest of the class obtains it only through uriMatcher.get().
        uriMatcher = new LazyValue() {
            @Override
            protected UriMatcher createUriMatcher() {
                // With NO_MATCH as the root code, match returns -1 for any URI not registered
                // below. Each switch in this class sends -1 to its default branch or to its
                // closing throw.
                UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
                // All patterns hang off this one authority, so a URI with any other authority
                // never matches and ends in UnknownUriException.
                final String authority = MainContract.MAIN_AUTHORITY;
                // Codes are grouped by hundreds per table: x00 is the collection, x01 is usually a
                // single row addressed by key segments, and the remaining numbers in each block
                // cover the 'raw' path and nested paths. After the authority, each path segment
                // must match exactly, and '*' accepts any one segment.
                matcher.addURI(authority, "accounts", 100);
                matcher.addURI(authority, "accounts/*", 101);
                matcher.addURI(authority, "comments", 200);
                // The literal 'raw' child is added before the '*' child. UriMatcher tries a node's
                // children in the order they were added, so 'comments/raw' resolves to 203 and is
                // not taken as comment id 'raw' under 201. Every block with a raw path keeps this
                // order.
                matcher.addURI(authority, "comments/raw", 203);
                matcher.addURI(authority, "comments/*", 201);
                // A comment plus its documents. Only query and getType handle 202. getTableQuery
                // has no case for it, so an update or delete on this path fails with a wrapped
                // UnknownUriException.
                matcher.addURI(authority, "comments/*/documents", 202);
                matcher.addURI(authority, "comments_comment_documents", 300);
                matcher.addURI(authority, "comments_comment_documents/raw", 302);
                // A link row is addressed by two key segments. insertInternal builds the same
                // shape by passing the comment id and then the document id to
                // CommentDocumentUris.buildUri.
                matcher.addURI(authority, "comments_comment_documents/*/*", 301);
                matcher.addURI(authority, "communities", 400);
                matcher.addURI(authority, "communities/raw", 406);
                matcher.addURI(authority, "communities/*", 401);
                // 402 and 403 are read-only views of a community's posts and of those posts'
                // documents. Only query and getType have cases for them.
                matcher.addURI(authority, "communities/*/posts", 402);
                matcher.addURI(authority, "communities/*/posts/documents", 403);
                matcher.addURI(authority, "contents", 500);
                matcher.addURI(authority, "contents/raw", 504);
                matcher.addURI(authority, "contents/*", 501);
                matcher.addURI(authority, "contents/*/comments", 502);
                matcher.addURI(authority, "contents/*/comments/documents", 503);
                matcher.addURI(authority, "content_widgets", 600);
                matcher.addURI(authority, "content_widgets/raw", 601);
                // Widget rows need two keys, the content id and the widget id, the same two values
                // insertInternal hands to ContentWidgetUris.buildUri.
                matcher.addURI(authority, "content_widgets/*/*", 602);
                matcher.addURI(authority, "content_widgets_widget_item", 700);
                matcher.addURI(authority, "content_widgets_widget_item/raw", 701);
                // Three wildcard segments carry the widget-item key: the widget's content id, the
                // widget id and the item id, in the order insertInternal builds them.
                matcher.addURI(authority, "content_widgets_widget_item/*/*/*", 702);
                matcher.addURI(authority, "customers", 800);
                matcher.addURI(authority, "customers/raw", 802);
                matcher.addURI(authority, "customers/*", 801);
                matcher.addURI(authority, "instances", 900);
                matcher.addURI(authority, "instances/raw", 902);
                matcher.addURI(authority, "instances/*", 901);
                matcher.addURI(authority, "documents", 1000);
                matcher.addURI(authority, "documents/raw", 1002);
                matcher.addURI(authority, "documents/*", 1001);
                matcher.addURI(authority, "notifications", 1100);
                matcher.addURI(authority, "notifications/raw", 1102);
                matcher.addURI(authority, "notifications/*", 1101);
                matcher.addURI(authority, "notification_actions", 1200);
                matcher.addURI(authority, "notification_actions/raw", 1202);
                matcher.addURI(authority, "notification_actions/*", 1201);
                matcher.addURI(authority, "posts", 1300);
                matcher.addURI(authority, "posts/raw", 1305);
                matcher.addURI(authority, "posts/*", 1301);
                matcher.addURI(authority, "posts/*/comments", 1302);
                matcher.addURI(authority, "posts/*/comments/documents", 1303);
                matcher.addURI(authority, "posts/*/documents", 1304);
                matcher.addURI(authority, "posts_post_documents", 1400);
                matcher.addURI(authority, "posts_post_documents/raw", 1402);
                matcher.addURI(authority, "posts_post_documents/*/*", 1401);
                // Streams have no raw path. Codes 1500 and 1501 appear only in query and getType,
                // so streams cannot be written through this provider.
                matcher.addURI(authority, "streams", 1500);
                matcher.addURI(authority, "streams/*", 1501);
                matcher.addURI(authority, "stream_configurations", 1600);
                matcher.addURI(authority, "stream_configurations/raw", 1602);
                matcher.addURI(authority, "stream_configurations/*", 1601);
                matcher.addURI(authority, "stream_configurations_contents", 1700);
                matcher.addURI(authority, "stream_configurations_contents/raw", 1702);
                matcher.addURI(authority, "stream_configurations_contents/*/*", 1701);
                // System notifications have both a one-segment item path (1802) and a two-segment
                // one (1801). query reads only 1800 and 1803, and neither insertInternal nor
                // getTableQuery has any 18xx case.
                matcher.addURI(authority, "system_notifications", 1800);
                matcher.addURI(authority, "system_notifications/raw", 1803);
                matcher.addURI(authority, "system_notifications/*", 1802);
                matcher.addURI(authority, "system_notifications/*/*", 1801);
                matcher.addURI(authority, "users", 1900);
                matcher.addURI(authority, "users/raw", 1902);
                matcher.addURI(authority, "users/*", 1901);
                matcher.addURI(authority, "widget_video", 2000);
                matcher.addURI(authority, "widget_video/raw", 2002);
                matcher.addURI(authority, "widget_video/*/*", 2001);
                matcher.addURI(authority, "widget_mandatory_read", 2100);
                matcher.addURI(authority, "widget_mandatory_read/raw", 2102);
                matcher.addURI(authority, "widget_mandatory_read/*", 2101);
                matcher.addURI(authority, "widget_iframe", 2200);
                matcher.addURI(authority, "widget_iframe/raw", 2202);
                matcher.addURI(authority, "widget_iframe/*/*", 2201);
                matcher.addURI(authority, "widget_play", 2300);
                matcher.addURI(authority, "widget_play/raw", 2302);
                matcher.addURI(authority, "widget_play/*/*", 2301);
                return matcher;
            }
        };
    }

    /**
     * Factory for the SQLiteOpenHelper. Every method here gets its writable database through
     * getDbHelper(), which the base class backs with this helper.
     */
    @Override
    public SQLiteOpenHelper createDbHelper(Context ctx) {
        return new DatabaseHelper(ctx);
    }

    /**
     * Passes the batch straight to the base class. The operations run exactly as the inherited
     * implementation runs them, and a failure still surfaces as OperationApplicationException.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList list) throws OperationApplicationException {
        return super.applyBatch(list);
    }

    @Override
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs,
            boolean callerIsSyncAdapter) {
        // Any query parameter outside allowedParams throws IllegalArgumentException here, before
        // the database is opened.
        validateParameters(uri);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // A sync-to-network URI is refused with SyncToNetworkUriException. The database is opened
        // first, so the helper may create or upgrade it even on a call that then throws.
        if (UriTypes.needSyncToNetwork(uri)) {
            ((UriMatcher) uriMatcher.get()).match(uri);
            throw new SyncToNetworkUriException(uri);
        }
        // deleteRows maps the URI to a base table and key filter, adds the caller's selection, and
        // returns the number of rows deleted. An unmatched code surfaces from deleteRows as a
        // RuntimeException.
        int num = deleteRows(uri, db, selection, selectionArgs);
        // Observers are told only when something changed. Example: a delete on a single post (code
        // 1301) that removes one row queues the Posts and PostDocuments content URIs; a delete
        // that removes zero rows queues nothing.
        if (num > 0) {
            addPendingUris(getNotificationUris(uri));
        }
        return num;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A delete aimed exactly at MainContract.MAIN_URI wipes the whole database through
        // resetDatabase and ignores selection and selectionArgs. The comparison is Uri.equals, so
        // a child path of the root does not take this branch.
        if (MainContract.MAIN_URI.equals(uri)) {
            resetDatabase();
            // For the root URI, getNotificationUris returns a one-element list holding MAIN_URI.
            // It is queued and then flushed right here by notifyUris(false), within this same
            // call.
            addPendingUris(getNotificationUris(uri));
            notifyUris(false);
            // The reset reports a fixed count of 1, not the number of rows it removed.
            return 1;
        }
        // Every other URI goes to the inherited delete.
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Uri insertInternal(Uri uri, ContentValues values, boolean callerIsSyncAdapter) {
        // Parameters are checked before the database is opened, as in deleteInternal and
        // updateInternal.
        validateParameters(uri);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // The code is computed before the sync check. Only collection codes have a case below, so
        // item, raw, nested, stream and system-notification URIs reach the default branch and
        // throw UnknownUriException without writing anything.
        final int uriMatch = ((UriMatcher) uriMatcher.get()).match(uri);
        if (UriTypes.needSyncToNetwork(uri)) {
            throw new SyncToNetworkUriException(uri);
        }
        // Each case inserts into one base table, queues that code's notification URIs, and returns
        // a URI rebuilt from the key columns in values, not from the rowid. Example: code 100 with
        // account_name 'a1' returns AccountUris.buildUri("a1"). A missing key column makes
        // getAsString return null, and that null is what buildUri receives.
        switch (uriMatch) {
            case 100:
                // insertRow throws on any failure, so a failed insert never queues notifications
                // or returns a URI.
                insertRow(uri, db, values, "Accounts");
                addPendingUris(getNotificationUris(uri));
                return AccountUris.buildUri(values.getAsString("account_name"));
            case 200:
                insertRow(uri, db, values, "Comments");
                addPendingUris(getNotificationUris(uri));
                return CommentUris.buildUri(values.getAsString("comment_id"));
            case 300:
                insertRow(uri, db, values, "Comments_CommentDocuments");
                addPendingUris(getNotificationUris(uri));
                return CommentDocumentUris.buildUri(
                        values.getAsString("comment_comment_document__comment_id"),
                        values.getAsString("comment_comment_document__document_id"));
            case 400:
                insertRow(uri, db, values, "Communities");
                addPendingUris(getNotificationUris(uri));
                return CommunityUris.buildUri(values.getAsString("community_id"));
            case 500:
                insertRow(uri, db, values, "Contents");
                addPendingUris(getNotificationUris(uri));
                return ContentItemUris.buildUri(values.getAsString("content_id"));
            case 600:
                insertRow(uri, db, values, "ContentWidgets");
                addPendingUris(getNotificationUris(uri));
                return ContentWidgetUris.buildUri(values.getAsString("content_widget_content_id"),
                        values.getAsString("content_widget_id"));
            case 700:
                insertRow(uri, db, values, "ContentWidgets_WidgetItem");
                addPendingUris(getNotificationUris(uri));
                // Three columns from values form the widget-item URI: the owning widget's content
                // id, the widget id and the widget item id, matching the three-segment 702
                // pattern.
                return ContentWidgetItemUris.buildUri(
                        values.getAsString("content_widget_widget_item__content_widget_content_id"),
                        values.getAsString("content_widget_widget_item__content_widget_id"),
                        values.getAsString("content_widget_widget_item__widget_item_id"));
            case 800:
                insertRow(uri, db, values, "Customers");
                addPendingUris(getNotificationUris(uri));
                return CustomerUris.buildUri(values.getAsString("customer_id"));
            case 900:
                insertRow(uri, db, values, "Instances");
                addPendingUris(getNotificationUris(uri));
                return InstanceUris.buildUri(values.getAsString("instance_id"));
            case 1000:
                insertRow(uri, db, values, "Documents");
                addPendingUris(getNotificationUris(uri));
                return DocumentUris.buildUri(values.getAsString("document_id"));
            case 1100:
                insertRow(uri, db, values, "Notifications");
                addPendingUris(getNotificationUris(uri));
                return NotificationUris.buildUri(values.getAsString("notification_id"));
            case 1200:
                insertRow(uri, db, values, "NotificationActions");
                addPendingUris(getNotificationUris(uri));
                return NotificationActionUris.buildUri(values.getAsString("notification_action_id"));
            case 1300:
                insertRow(uri, db, values, "Posts");
                addPendingUris(getNotificationUris(uri));
                return PostUris.buildUri(values.getAsString("post_id"));
            case 1400:
                insertRow(uri, db, values, "Posts_PostDocuments");
                addPendingUris(getNotificationUris(uri));
                // The post id goes first here, while the 1401 filters in query and getTableQuery
                // test the document id first. In both places the two keys are combined into one
                // condition, so the order of the tests does not change which row matches.
                return PostDocumentUris.buildUri(values.getAsString("post_post_document__post_id"),
                        values.getAsString("post_post_document__document_id"));
            case 1600:
                insertRow(uri, db, values, "StreamConfigurations");
                addPendingUris(getNotificationUris(uri));
                return StreamConfigUris.buildUri(values.getAsString("stream_configuration_id"));
            case 1700:
                insertRow(uri, db, values, "StreamConfigurations_Contents");
                addPendingUris(getNotificationUris(uri));
                return StreamConfigContentUris.buildUri(
                        values.getAsString("stream_configuration_content__stream_configuration_id"),
                        values.getAsString("stream_configuration_content__content_id"));
            case 1900:
                insertRow(uri, db, values, "Users");
                addPendingUris(getNotificationUris(uri));
                return UserUris.buildUri(values.getAsString("user_id"));
            case 2000:
                insertRow(uri, db, values, "WidgetVideo");
                addPendingUris(getNotificationUris(uri));
                return WidgetVideoUris.buildUri(values.getAsString("widget_video_content_id"),
                        values.getAsString("widget_video_id"));
            case 2100:
                insertRow(uri, db, values, "WidgetMandatoryRead");
                addPendingUris(getNotificationUris(uri));
                return WidgetMandatoryReadUris
                        .buildUri(values.getAsString("widget_mandatory_read_content_id"));
            case 2200:
                insertRow(uri, db, values, "WidgetIframe");
                addPendingUris(getNotificationUris(uri));
                return WidgetIframeUris.buildUri(values.getAsString("widget_iframe_content_id"),
                        values.getAsString("widget_iframe_id"));
            case 2300:
                insertRow(uri, db, values, "WidgetPlay");
                addPendingUris(getNotificationUris(uri));
                return WidgetPlayUris.buildUri(values.getAsString("widget_play_content_id"),
                        values.getAsString("widget_play_id"));
            // Reached by NO_MATCH (-1) and by every matched code that has no insert rule.
            default:
                throw new UnknownUriException(uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type is "vnd.android.cursor.dir" or "vnd.android.cursor.item", followed by "/"
        // and the vnd.calvinor subtype. For example, code 101 gives
        // "vnd.android.cursor.item/vnd.calvinor.accounts". Raw codes report the same dir type as
        // their collection.
        final int uriMatch = ((UriMatcher) uriMatcher.get()).match(uri);
        // Nested paths report dir types under their own subtypes, for example 202 gives
        // comment_documents and 1302 gives post_comments. 402 reuses the posts subtype of the
        // posts collection.
        switch (uriMatch) {
            case 100:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.accounts" });
            case 101:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.accounts" });
            case 200:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.comments" });
            case 201:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.comments" });
            case 202:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.comment_documents" });
            case 203:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.comments" });
            case 300:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.comments_comment_documents" });
            case 301:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.comments_comment_documents" });
            case 302:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.comments_comment_documents" });
            case 400:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.communities" });
            case 401:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.communities" });
            case 402:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.posts" });
            case 403:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.post_documents" });
            case 406:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.communities" });
            case 500:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.contents" });
            case 501:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.contents" });
            case 502:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.content_comments" });
            case 503:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.content_comment_documents" });
            case 504:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.contents" });
            case 600:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.contentWidgets" });
            case 601:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.contentWidgets" });
            case 602:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.contentWidgets" });
            case 700:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.contentWidgetsWidgetItem" });
            case 701:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.contentWidgetsWidgetItem" });
            case 702:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.contentWidgetsWidgetItem" });
            case 800:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.customers" });
            case 801:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.customers" });
            case 802:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.customers" });
            case 900:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.instances" });
            case 901:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.instances" });
            case 902:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.instances" });
            case 1000:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.documents" });
            case 1001:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.documents" });
            case 1002:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.documents" });
            case 1100:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.notifications" });
            case 1101:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.notifications" });
            case 1102:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.notifications" });
            case 1200:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.notification_actions" });
            case 1201:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.notification_actions" });
            case 1202:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.notification_actions" });
            case 1300:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.posts" });
            case 1301:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.posts" });
            case 1302:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.post_comments" });
            case 1303:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.post_comment_documents" });
            case 1304:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.post_documents" });
            case 1305:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.posts" });
            case 1400:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.posts_post_documents" });
            case 1401:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.posts_post_documents" });
            case 1402:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.posts_post_documents" });
            case 1500:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.streams" });
            case 1501:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.streams" });
            case 1600:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.stream_configurations" });
            case 1601:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.stream_configurations" });
            case 1602:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.stream_configurations" });
            case 1700:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.stream_configurations_contents" });
            case 1701:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.stream_configurations_contents" });
            case 1702:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.stream_configurations_contents" });
            case 1800:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.system_notifications" });
            // The two system-notification item codes, 1801 and 1802, give the same item type even
            // though their paths have different depths.
            case 1801:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.system_notifications" });
            case 1802:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.system_notifications" });
            case 1803:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.system_notifications" });
            case 1900:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.users" });
            case 1901:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.users" });
            case 1902:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.users" });
            case 2000:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetVideos" });
            case 2001:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.widgetVideos" });
            case 2002:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetVideos" });
            case 2100:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.widgetMandatoryRead" });
            case 2101:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.item",
                        "vnd.calvinor.widgetMandatoryRead" });
            case 2102:
                return TextUtils.join("/", new String[] { "vnd.android.cursor.dir",
                        "vnd.calvinor.widgetMandatoryRead" });
            case 2200:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetIframe" });
            case 2201:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.widgetIframe" });
            case 2202:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetIframe" });
            case 2300:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetPlay" });
            case 2301:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.item", "vnd.calvinor.widgetPlay" });
            case 2302:
                return TextUtils.join("/",
                        new String[] { "vnd.android.cursor.dir", "vnd.calvinor.widgetPlay" });
        }
        // The switch has no default branch, so NO_MATCH and any code without a case fall through
        // to this throw.
        throw new UnknownUriException(uri);
    }

    @Override
    protected boolean isNotifyUri(Uri uri) {
        // The answer depends only on UriTypes.isCallerSyncAdapter for the URI. The base class
        // decides what a true result changes.
        return UriTypes.isCallerSyncAdapter(uri);
    }

    /**
     * Throws for sync-to-network URIs; other URIs are never rejected.
     *
     * @return Always {@code false}
     */
    @Override
    protected boolean isNotifyDescendants(Uri uri) {
        // This is the same needSyncToNetwork test and the same exception used by deleteInternal,
        // insertInternal and updateInternal. A flagged URI is refused here too, before false could
        // be returned.
        if (UriTypes.needSyncToNetwork(uri)) {
            ((UriMatcher) uriMatcher.get()).match(uri);
            throw new SyncToNetworkUriException(uri);
        }
        return false;
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values, String selection,
            String[] selectionArgs,
            boolean callerIsSyncAdapter) {
        // Unknown query parameters are rejected before anything else runs.
        validateParameters(uri);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (UriTypes.needSyncToNetwork(uri)) {
            ((UriMatcher) uriMatcher.get()).match(uri);
            // Sync-to-network URIs end here, after the database has been opened but before any SQL
            // runs.
            throw new SyncToNetworkUriException(uri);
        }
        // updateRows uses the same getTableQuery mapping as delete, so only codes that
        // getTableQuery lists can be updated. Any other code surfaces as a RuntimeException
        // wrapping UnknownUriException.
        int num = updateRows(uri, db, values, selection, selectionArgs);
        // An update that matches no rows queues no notifications, exactly as in deleteInternal.
        if (num > 0) {
            addPendingUris(getNotificationUris(uri));
        }
        return num;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        validateParameters(uri);
        long now = System.currentTimeMillis();
        // Reads also go through the writable database handle; the builder only receives it later,
        // in queryTable.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // A fresh builder is made for each call, and only the branch for the matched code
        // configures its tables and its appended where clause.
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        int uriMatch = ((UriMatcher) uriMatcher.get()).match(uri);
        Cursor cursor;
        switch (uriMatch) {
            case 200:
                // Every branch passes a null projection map. Projection column names therefore
                // reach SQLite unchanged and must be names visible in the chosen table, view or
                // join.
                query.setProjectionMap(null);
                // The comment collection reads the CommentsView view, while raw code 203 reads the
                // base Comments table with no view columns.
                query.setTables("CommentsView");
                break;
            case 100:
                query.setProjectionMap(null);
                query.setTables("Accounts");
                break;
            case 101:
                query.setProjectionMap(null);
                query.setTables("Accounts");
                // appendWhere adds a fixed filter taken from the URI, and the builder ANDs it with
                // the caller's selection. sqlEscapeString quotes the key and doubles any inner
                // quote, so accounts/a'1 gives account_name = 'a''1'.
                query.appendWhere("account_name = "
                        + DatabaseUtils.sqlEscapeString(AccountUris.getAccountName(uri)));
                break;
            case 201:
                query.setProjectionMap(null);
                query.setTables("CommentsView");
                query.appendWhere("comment_id = "
                        + DatabaseUtils.sqlEscapeString(CommentUris.getCommentId(uri)));
                break;
            case 202:
                query.setProjectionMap(null);
                query.setTables(
                        "CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id");
                query.appendWhere("comment_id = "
                        + DatabaseUtils.sqlEscapeString(CommentUris.getCommentId(uri)));
                break;
            case 203:
                query.setProjectionMap(null);
                query.setTables("Comments");
                break;
            case 300:
                query.setProjectionMap(null);
                query.setTables(
                        "Comments_CommentDocuments LEFT JOIN CommentsView ON comment_comment_document__comment_id = comment_id ");
                break;
            case 301:
                query.setProjectionMap(null);
                query.setTables("Comments_CommentDocuments");
                // The two escaped equality tests are passed to SelectionUtils.joinAnd to form one
                // filter over both link keys.
                query.appendWhere(SelectionUtils.joinAnd(
                        "comment_comment_document__comment_id = "
                                + DatabaseUtils.sqlEscapeString(CommentDocumentUris.getCommentId(uri)),
                        "comment_comment_document__document_id = "
                                + DatabaseUtils.sqlEscapeString(CommentDocumentUris.getDocumentId(uri))));
                break;
            case 302:
                query.setProjectionMap(null);
                query.setTables("Comments_CommentDocuments");
                break;
            case 400:
                query.setProjectionMap(null);
                // Communities are joined to Instances through community_instance_id. A community
                // with no matching instance still appears, with null instance columns.
                query.setTables(
                        "Communities LEFT JOIN Instances ON community_instance_id = instance_id");
                break;
            case 401:
                query.setProjectionMap(null);
                query.setTables(
                        "Communities LEFT JOIN Instances ON community_instance_id = instance_id");
                query.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunityUris.getCommunityId(uri)));
                break;
            case 402:
                query.setProjectionMap(null);
                // The result has one row per post of the community. A community with no posts
                // still yields one row, with null post columns, because the join is anchored on
                // Communities.
                query.setTables(
                        "Communities LEFT JOIN PostsView ON community_id = post_community_id LEFT JOIN Instances ON community_instance_id = instance_id");
                query.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunityUris.getCommunityId(uri)));
                break;
            case 403:
                query.setProjectionMap(null);
                // A community whose two posts have three documents and no documents yields four
                // rows: three for the first post and one, with null document columns, for the
                // second.
                query.setTables(
                        "Communities LEFT JOIN PostsView ON community_id = post_community_id LEFT JOIN Posts_PostDocuments ON post_id = post_post_document__post_id LEFT JOIN PostDocumentsView ON post_post_document__document_id = post_document_id LEFT JOIN Instances ON community_instance_id = instance_id");
                query.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunityUris.getCommunityId(uri)));
                break;
            case 406:
                query.setProjectionMap(null);
                query.setTables("Communities");
                break;
            case 500:
                query.setProjectionMap(null);
                // Each content row is joined to its stream configurations and its instance. A
                // content item listed in two configurations appears twice.
                query.setTables(
                        "ContentsView LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                break;
            case 501:
                query.setProjectionMap(null);
                query.setTables(
                        "ContentsView LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                // 501 keeps the same joins as the collection, so a single content item can still
                // yield one row per stream configuration.
                query.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentItemUris.getContentId(uri)));
                break;
            case 502:
                query.setProjectionMap(null);
                query.setTables(
                        "CommentsView LEFT JOIN ContentsView ON comment_content_id = content_id LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                // The join is anchored on CommentsView and reaches the content through
                // comment_content_id, then filters on content_id. Content that has no comments
                // therefore yields no rows.
                query.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentItemUris.getContentId(uri)));
                break;
            case 503:
                query.setProjectionMap(null);
                query.setTables(
                        "CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id LEFT JOIN ContentsView ON comment_content_id = content_id LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                // Extends 502 with each comment's documents. One content item with two comments,
                // each carrying two documents, yields four rows.
                query.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentItemUris.getContentId(uri)));
                break;
            case 504:
                query.setProjectionMap(null);
                // Like the other raw codes, 504 reads the base Contents table with no view and no
                // joins.
                query.setTables("Contents");
                break;
            case 600:
                query.setProjectionMap(null);
                // The widget collection reads WidgetsView, while 601 and 602 read the
                // ContentWidgets table directly.
                query.setTables("WidgetsView");
                break;
            case 601:
                query.setProjectionMap(null);
                query.setTables("ContentWidgets");
                break;
            case 602:
                query.setProjectionMap(null);
                query.setTables("ContentWidgets");
                query.appendWhere(SelectionUtils.joinAnd(
                        "content_widget_content_id = "
                                + DatabaseUtils.sqlEscapeString(ContentWidgetUris.getContentId(uri)),
                        "content_widget_id = "
                                + DatabaseUtils.sqlEscapeString(ContentWidgetUris.getWidgetId(uri))));
                break;
            case 700:
                query.setProjectionMap(null);
                // Widget items are joined to their widgets on the widget id alone; the widget's
                // content id is not part of the join condition.
                query.setTables(
                        "ContentWidgets_WidgetItem LEFT JOIN ContentWidgets ON content_widget_widget_item__content_widget_id = content_widget_id");
                break;
            case 701:
                query.setProjectionMap(null);
                query.setTables("ContentWidgets_WidgetItem");
                break;
            case 702:
                query.setProjectionMap(null);
                // Three escaped conditions on the link table's own columns select exactly one
                // widget item. The widget columns come along through the join.
                query.setTables(
                        "ContentWidgets_WidgetItem LEFT JOIN ContentWidgets ON content_widget_widget_item__content_widget_id = content_widget_id");
                query.appendWhere(SelectionUtils.joinAnd(
                        "content_widget_widget_item__content_widget_content_id = "
                                + DatabaseUtils.sqlEscapeString(
                                        ContentWidgetItemUris.getContentWidgetContentId(uri)),
                        "content_widget_widget_item__content_widget_id = "
                                + DatabaseUtils.sqlEscapeString(
                                        ContentWidgetItemUris.getContentWidgetId(uri)),
                        "content_widget_widget_item__widget_item_id = "
                                + DatabaseUtils.sqlEscapeString(
                                        ContentWidgetItemUris.getWidgetItemId(uri))));
                break;
            case 800:
                query.setProjectionMap(null);
                query.setTables(
                        "Customers");
                break;
            case 801:
                query.setProjectionMap(null);
                query.setTables("Customers");
                query.appendWhere("customer_id = "
                        + DatabaseUtils.sqlEscapeString(CustomerUris.getCustomerId(uri)));
                break;
            case 802:
                query.setProjectionMap(null);
                query.setTables(
                        "Customers");
                break;
            case 900:
                query.setProjectionMap(null);
                query.setTables(
                        "Instances");
                break;
            case 901:
                query.setProjectionMap(null);
                query.setTables(
                        "Instances");
                query.appendWhere("instance_id = "
                        + DatabaseUtils.sqlEscapeString(InstanceUris.getInstanceId(uri)));
                break;
            case 902:
                query.setProjectionMap(null);
                query.setTables("Instances");
                break;
            case 1000:
                query.setProjectionMap(null);
                query.setTables("Documents");
                break;
            case 1001:
                query.setProjectionMap(null);
                query.setTables("Documents");
                query.appendWhere("document_id = "
                        + DatabaseUtils.sqlEscapeString(DocumentUris.getDocumentId(uri)));
                break;
            case 1002:
                query.setProjectionMap(null);
                query.setTables("Documents");
                break;
            case 1100:
                query.setProjectionMap(null);
                // Notifications are joined to their customer and their instance. Raw code 1102
                // reads only the base Notifications table.
                query.setTables(
                        "Notifications LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                break;
            case 1101:
                query.setProjectionMap(null);
                query.setTables(
                        "Notifications LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                query.appendWhere("notification_id = "
                        + DatabaseUtils.sqlEscapeString(NotificationUris.getNotificationId(uri)));
                break;
            case 1102:
                query.setProjectionMap(null);
                query.setTables("Notifications");
                break;
            // Notification actions can be read only through this raw code, straight from the base
            // table.
            case 1202:
                query.setProjectionMap(null);
                query.setTables("NotificationActions");
                break;
            case 1300:
                query.setProjectionMap(null);
                // Posts are joined to their community and their instance, so each post appears
                // once provided the joined keys are unique.
                query.setTables(
                        "PostsView LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                break;
            case 1301:
                query.setProjectionMap(null);
                query.setTables(
                        "PostsView LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                query.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostUris.getPostId(uri)));
                break;
            case 1302:
                query.setProjectionMap(null);
                // Post comments are found by matching comment_content_id to post_id, so in this
                // join a comment's content id holds a post id. The filter is on post_id.
                query.setTables(
                        "CommentsView LEFT JOIN PostsView ON comment_content_id = post_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                query.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostUris.getPostId(uri)));
                break;
            case 1303:
                query.setProjectionMap(null);
                query.setTables(
                        "CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id");
                // 1303 filters on comment_content_id directly and never joins posts. Its rows
                // carry comment and document columns but no post columns.
                query.appendWhere("comment_content_id = "
                        + DatabaseUtils.sqlEscapeString(PostUris.getPostId(uri)));
                break;
            case 1304:
                query.setProjectionMap(null);
                query.setTables(
                        "PostsView LEFT JOIN Posts_PostDocuments ON post_id = post_post_document__post_id LEFT JOIN PostDocumentsView ON post_post_document__document_id = post_document_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                // A post with three documents yields three rows; a post with none yields one row
                // with null document columns.
                query.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostUris.getPostId(uri)));
                break;
            case 1305:
                query.setProjectionMap(null);
                query.setTables("Posts");
                break;
            case 1400:
                query.setProjectionMap(null);
                // The link table comes first, so each link row is joined to its post and, through
                // the post, to the post's community and instance.
                query.setTables(
                        "Posts_PostDocuments LEFT JOIN PostsView ON post_post_document__post_id = post_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                break;
            case 1401:
                query.setProjectionMap(null);
                query.setTables("Posts_PostDocuments");
                // The two escaped key tests, document first and post second, are combined into one
                // filter by SelectionUtils.joinAnd.
                query.appendWhere(SelectionUtils.joinAnd("post_post_document__document_id = "
                        + DatabaseUtils.sqlEscapeString(PostDocumentUris.getDocumentId(uri)),
                        "post_post_document__post_id = "
                                + DatabaseUtils.sqlEscapeString(PostDocumentUris.getPostId(uri))));
                break;
            case 1402:
                query.setProjectionMap(null);
                query.setTables("Posts_PostDocuments");
                break;
            case 1500:
                query.setProjectionMap(null);
                // The stream join is anchored on StreamConfigurations. 1501 filters
                // stream_configuration_id by the id read through StreamUris, so a stream id is
                // used as a configuration id.
                query.setTables(
                        "StreamConfigurations LEFT JOIN StreamConfigurations_Contents ON stream_configuration_id = stream_configuration_content__stream_configuration_id LEFT JOIN ContentsView ON stream_configuration_content__content_id = content_id LEFT JOIN Instances on content_instance_id = instance_id");
                break;
            case 1501:
                query.setProjectionMap(null);
                query.setTables(
                        "StreamConfigurations LEFT JOIN StreamConfigurations_Contents ON stream_configuration_id = stream_configuration_content__stream_configuration_id LEFT JOIN ContentsView ON stream_configuration_content__content_id = content_id LEFT JOIN Instances on content_instance_id = instance_id");
                query.appendWhere(
                        "stream_configuration_id = "
                                + DatabaseUtils.sqlEscapeString(StreamUris.getStreamId(uri)));
                break;
            case 1600:
                query.setProjectionMap(null);
                query.setTables("StreamConfigurations");
                break;
            case 1601:
                query.setProjectionMap(null);
                query.setTables("StreamConfigurations");
                // A single configuration row is read from the base table, with no join to its
                // contents.
                query.appendWhere("stream_configuration_id = "
                        + DatabaseUtils.sqlEscapeString(StreamConfigUris.getStreamConfigurationId(uri)));
                break;
            case 1602:
                query.setProjectionMap(null);
                query.setTables("StreamConfigurations");
                break;
            case 1700:
                query.setProjectionMap(null);
                // Link rows are joined to their configuration only; content columns are not
                // included.
                query.setTables(
                        "StreamConfigurations_Contents LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id");
                break;
            case 1701:
                query.setProjectionMap(null);
                query.setTables("StreamConfigurations_Contents");
                // Both link keys are escaped and combined by joinAnd. This branch tests the
                // content id first, as getTableQuery's 1701 case does.
                query.appendWhere(SelectionUtils.joinAnd(
                        "stream_configuration_content__content_id = "
                                + DatabaseUtils.sqlEscapeString(StreamConfigContentUris.getContentId(uri)),
                        "stream_configuration_content__stream_configuration_id = "
                                + DatabaseUtils.sqlEscapeString(
                                        StreamConfigContentUris.getStreamConfigurationId(uri))));
                break;
            case 1702:
                query.setProjectionMap(null);
                query.setTables("StreamConfigurations_Contents");
                break;
            case 1800:
            // The collection and raw codes share one branch over SystemNotifications. The item
            // codes 1801 and 1802 have no case and throw.
            case 1803:
                query.setProjectionMap(null);
                query.setTables("SystemNotifications");
                break;
            case 1900:
                query.setProjectionMap(null);
                query.setTables("Users");
                break;
            case 1901:
                query.setProjectionMap(null);
                query.setTables("Users");
                // The user id from the path is escaped and appended to the caller's selection, as
                // for every other single-row code.
                query.appendWhere("user_id = "
                        + DatabaseUtils.sqlEscapeString(UserUris.getUserId(uri)));
                break;
            case 1902:
                query.setProjectionMap(null);
                query.setTables("Users");
                break;
            // Each widget kind reads its own base table. Item codes filter on both the content id
            // and the widget id, except mandatory read, which filters on the content id alone.
            case 2000:
                query.setProjectionMap(null);
                query.setTables("WidgetVideo");
                break;
            case 2001:
                query.setProjectionMap(null);
                query.setTables("WidgetVideo");
                query.appendWhere(SelectionUtils.joinAnd(
                        "widget_video_content_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetVideoUris.getContentId(uri)),
                        "widget_video_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetVideoUris.getWidgetId(uri))));
                break;
            case 2002:
                query.setProjectionMap(null);
                query.setTables("WidgetVideo");
                break;
            case 2100:
                query.setProjectionMap(null);
                query.setTables("WidgetMandatoryRead");
                break;
            case 2101:
                query.setProjectionMap(null);
                query.setTables("WidgetMandatoryRead");
                // Only one escaped condition is appended here, because the 2101 pattern carries a
                // single key segment.
                query.appendWhere("widget_mandatory_read_content_id = "
                        + DatabaseUtils.sqlEscapeString(WidgetMandatoryReadUris.getContentId(uri)));
                break;
            case 2102:
                query.setProjectionMap(null);
                query.setTables("WidgetMandatoryRead");
                break;
            case 2200:
                query.setProjectionMap(null);
                query.setTables("WidgetIframe");
                break;
            case 2201:
                query.setProjectionMap(null);
                query.setTables("WidgetIframe");
                query.appendWhere(SelectionUtils.joinAnd(
                        "widget_iframe_content_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetIframeUris.getContentId(uri)),
                        "widget_iframe_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetIframeUris.getWidgetId(uri))));
                break;
            case 2202:
                query.setProjectionMap(null);
                query.setTables("WidgetIframe");
                break;
            case 2300:
                query.setProjectionMap(null);
                query.setTables("WidgetPlay");
                break;
            case 2301:
                query.setProjectionMap(null);
                query.setTables("WidgetPlay");
                query.appendWhere(SelectionUtils.joinAnd(
                        "widget_play_content_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetPlayUris.getContentId(uri)),
                        "widget_play_id = "
                                + DatabaseUtils.sqlEscapeString(WidgetPlayUris.getWidgetId(uri))));
                break;
            case 2302:
                query.setProjectionMap(null);
                query.setTables("WidgetPlay");
                break;
            default:
                throw new UnknownUriException(uri);
        }
        // Every branch that breaks reaches this call. queryTable adds the optional count_limit and
        // registers the cursor for changes on the request URI.
        cursor = queryTable(uri, db, query, projection, selection, selectionArgs, sortOrder);
        return cursor;
    }

    /**
     * The only query-parameter names a URI may carry. count_limit is read in
     * queryTableWithOptions; the other two names are allowed so that URIs carrying the
     * sync-adapter or sync-to-network flags pass validation.
     */
    private static final Set allowedParams = SetHelper.setOf(new String[] { "count_limit",
            "is_caller_sync_adapter", "need_sync_to_network" });

    /**
     * Only parameter names are checked, never their values. A URI with no query string passes.
     */
    private void validateParameters(Uri uri) {
        for (String param : uri.getQueryParameterNames()) {
            // The first name outside the set throws. Example: ?count_limit=5 passes, while
            // ?limit=5 fails with 'Invalid URI parameter: limit'.
            if (!allowedParams.contains(param)) {
                throw new IllegalArgumentException(
                        "Invalid URI parameter: " + param);
            }
        }
    }

    /**
     * insertOrThrow raises an SQLException where insert would return -1. The rowid is returned
     * when the insert succeeds.
     */
    private long insertRow(Uri uri, SQLiteDatabase db, ContentValues values, String table) {
        try {
            long id = db.insertOrThrow(table, null, values);
            return id;
        } catch (Exception e) {
            // Every exception is rethrown as a RuntimeException whose message names the URI, the
            // full values and the table, with the original exception kept as its cause.
            String msg = "uri= " + uri + ", values= " + values + ", table= " + table;
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * getTableQuery runs inside the try. A URI without a delete mapping therefore arrives as a
     * RuntimeException that wraps UnknownUriException, with the selection and its arguments in the
     * message.
     */
    private int deleteRows(Uri uri, SQLiteDatabase db, String selection, String[] selectionArgs) {
        try {
            // The caller's selection and arguments are chained onto the URI's key filter, so a
            // delete on an item URI stays within that row.
            TableQuery query = getTableQuery(uri).where(selection, selectionArgs);
            int rows = query.delete(db);
            return rows;
        } catch (Exception e) {
            String msg = "uri= " + uri + ", selection= " + selection
                    + ", selectionArgs= " + Arrays.toString(selectionArgs);
            throw new RuntimeException(msg, e);
        }
    }

    private int updateRows(Uri uri, SQLiteDatabase db, ContentValues values, String selection,
            String[] selectionArgs) {
        try {
            // This is the same chaining as in deleteRows, and the same values go to every row that
            // matches.
            TableQuery query = getTableQuery(uri).where(selection, selectionArgs);
            int rows = query.update(db, values);
            return rows;
        } catch (Exception e) {
            // The message lists values, selection and arguments to show which write failed. The
            // original exception is the cause.
            String msg = "uri= " + uri + ", values= " + values + ", selection= " + selection
                    + ", selectionArgs= " + Arrays.toString(selectionArgs);
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * groupBy, having and limit are always null here, so a row limit can come only from the
     * count_limit parameter.
     */
    private Cursor queryTable(Uri uri, SQLiteDatabase db, SQLiteQueryBuilder query,
            String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return queryTableWithOptions(uri, db, query, projection, selection, selectionArgs,
                sortOrder, null, null, null);
    }

    private Cursor queryTableWithOptions(Uri uri, SQLiteDatabase db, SQLiteQueryBuilder query,
            String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder, String groupBy, String having, String limit) {
        // A non-empty limit argument wins; otherwise count_limit is read with -1 as the default.
        // Example: ?count_limit=20 gives limit "20", while 0, a negative number or a missing
        // parameter leaves limit null and adds no LIMIT clause.
        if (TextUtils.isEmpty(limit)) {
            int count = UriUtils.getIntParam(uri, "count_limit", -1);
            if (count > 0) {
                limit = Integer.toString(count);
            }
        }
        // Strict mode makes SQLiteQueryBuilder check the caller's selection on its own before the
        // real query runs. The appended URI filter and the caller's selection therefore stay
        // separate conditions.
        query.setStrict(true);
        Cursor cursor;
        // Every failure, a strict-mode rejection included, is rethrown as a RuntimeException that
        // lists each query argument and keeps the cause.
        try {
            cursor = query.query(db, projection, selection, selectionArgs, groupBy, having,
                    sortOrder, limit);
        } catch (Exception e) {
            String msg = "uri: " + uri + ", projection= " + Arrays.toString(projection)
                    + ", selection= " + selection + ", selectionArgs= "
                    + Arrays.toString(selectionArgs) + ", groupBy= " + groupBy + ", having= "
                    + having + ", sortOrder= " + sortOrder + ", limit= " + limit;
            throw new RuntimeException(msg, e);
        }
        // The cursor is tied to the exact request URI, so a notifyChange on that URI marks it for
        // requery. Nothing is registered when the query returns null or no resolver is available.
        if (cursor != null) {
            ContentResolver cr = getResolver();
            if (cr != null) {
                cursor.setNotificationUri(cr, uri);
            }
        }
        return cursor;
    }

    /**
     * Lists the collection URIs whose readers may see changed data after a write to uri; callers
     * queue the list with addPendingUris. The root URI maps only to itself. Codes without a case,
     * which include every raw, nested and stream code, throw UnknownUriException.
     */
    private List getNotificationUris(Uri uri) {
        List<Uri> notificationUris = new ArrayList<Uri>();
        // Uri.equals is exact here as well, so a child path of the root goes through the matcher.
        if (MainContract.MAIN_URI.equals(uri)) {
            notificationUris.add(MainContract.MAIN_URI);
        } else {
            final int uriMatch = ((UriMatcher) uriMatcher.get()).match(uri);
            switch (uriMatch) {
                // Changes to comments and comment documents also notify the content and post
                // collections. Their nested queries (502, 503, 1302, 1303) read CommentsView.
                case 200:
                case 201:
                case 300:
                case 301:
                    notificationUris.add(CommentUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(PostUris.CONTENT_URI);
                    break;
                case 100:
                case 101:
                    notificationUris.add(AccountUris.CONTENT_URI);
                    break;
                // A community change notifies posts and post documents as well, because the post
                // queries join Communities.
                case 400:
                case 401:
                    notificationUris.add(CommunityUris.CONTENT_URI);
                    notificationUris.add(PostUris.CONTENT_URI);
                    notificationUris.add(PostDocumentUris.CONTENT_URI);
                    break;
                // Content, widget and widget-item codes share one list covering contents, streams
                // and content widgets; the stream queries join ContentsView.
                case 500:
                case 501:
                case 600:
                case 602:
                case 700:
                case 702:
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(StreamUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;
                // Customer changes reach notifications and their actions, because the notification
                // queries join Customers.
                case 800:
                case 801:
                    notificationUris.add(CustomerUris.CONTENT_URI);
                    notificationUris.add(NotificationUris.CONTENT_URI);
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    break;
                // Instances fan out the widest, because communities, contents, notifications,
                // posts and streams all join Instances in query.
                case 900:
                case 901:
                    notificationUris.add(InstanceUris.CONTENT_URI);
                    notificationUris.add(CommunityUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(NotificationUris.CONTENT_URI);
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    notificationUris.add(PostUris.CONTENT_URI);
                    notificationUris.add(PostDocumentUris.CONTENT_URI);
                    notificationUris.add(StreamUris.CONTENT_URI);
                    break;
                // Documents are reached through comments, contents and posts, so a document change
                // notifies all three along with the documents collection.
                case 1000:
                case 1001:
                    notificationUris.add(DocumentUris.CONTENT_URI);
                    notificationUris.add(CommentUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(PostUris.CONTENT_URI);
                    break;
                case 1100:
                case 1101:
                    notificationUris.add(NotificationUris.CONTENT_URI);
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    break;
                case 1200:
                case 1201:
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    break;
                case 1300:
                case 1301:
                case 1400:
                case 1401:
                    notificationUris.add(PostUris.CONTENT_URI);
                    notificationUris.add(PostDocumentUris.CONTENT_URI);
                    break;
                case 1600:
                case 1601:
                    notificationUris.add(StreamConfigUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(StreamUris.CONTENT_URI);
                    notificationUris.add(StreamConfigContentUris.CONTENT_URI);
                    break;
                case 1700:
                case 1701:
                    notificationUris.add(StreamConfigContentUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(StreamUris.CONTENT_URI);
                    break;
                // All three system-notification codes notify NotificationUriCodec.CONTENT_URI
                // together with the notification actions.
                case 1800:
                case 1801:
                case 1802:
                    notificationUris.add(NotificationUriCodec.CONTENT_URI);
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    break;
                // A user change notifies comments, contents, notification actions, posts, post
                // documents, streams and content widgets, besides the users collection itself.
                case 1900:
                case 1901:
                    notificationUris.add(UserUris.CONTENT_URI);
                    notificationUris.add(CommentUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(NotificationActionUris.CONTENT_URI);
                    notificationUris.add(PostUris.CONTENT_URI);
                    notificationUris.add(PostDocumentUris.CONTENT_URI);
                    notificationUris.add(StreamUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;
                // Each widget kind notifies its own collection plus contents and content widgets.
                // The same three-URI shape is repeated for mandatory read, iframe and play.
                case 2000:
                case 2001:
                    notificationUris.add(WidgetVideoUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;
                case 2100:
                case 2101:
                    notificationUris.add(WidgetMandatoryReadUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;
                case 2200:
                case 2201:
                    notificationUris.add(WidgetIframeUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;
                case 2300:
                case 2301:
                    notificationUris.add(WidgetPlayUris.CONTENT_URI);
                    notificationUris.add(ContentItemUris.CONTENT_URI);
                    notificationUris.add(ContentWidgetUris.CONTENT_URI);
                    break;

                // Raw, nested and stream codes land here as well as NO_MATCH. A successful write
                // through such a URI would throw at this point.
                default:
                    throw new UnknownUriException(uri);
            }
        }
        return notificationUris;
    }

    /**
     * Maps a URI to the base table and key filter used by update and delete. Unlike query, it
     * never uses views or joins, and it binds keys as ? arguments instead of escaping them.
     * Example: comments/c9 gives table Comments with 'comment_id = ?' bound to "c9".
     */
    private TableQuery getTableQuery(Uri uri) {
        TableQuery query = new TableQuery();
        final int uriMatch = ((UriMatcher) uriMatcher.get()).match(uri);
        switch (uriMatch) {
            case 100:
                return query.table("Accounts");
            case 101:
                // An account row is addressed by account_name, read from the path through
                // AccountUris.
                return query.table("Accounts").where("account_name = ?", AccountUris.getAccountName(uri));
            case 200:
                return query.table("Comments");
            case 201:
                return query.table("Comments").where("comment_id = ?", CommentUris.getCommentId(uri));
            case 300:
                return query
                        .table("Comments_CommentDocuments");
            case 301:
                // The two placeholders are bound in order: the comment id goes to the first ? and
                // the document id to the second.
                return query
                        .table("Comments_CommentDocuments")
                        .where(SelectionUtils
                                .joinAnd("comment_comment_document__comment_id = ?",
                                        "comment_comment_document__document_id = ?"),
                                CommentDocumentUris.getCommentId(uri),
                                CommentDocumentUris.getDocumentId(uri));
            case 400:
                return query.table("Communities");
            case 401:
                return query.table("Communities").where("community_id = ?", CommunityUris.getCommunityId(uri));
            case 500:
                return query.table("Contents");
            case 501:
                return query.table("Contents").where("content_id = ?", ContentItemUris.getContentId(uri));
            case 600:
                return query.table("ContentWidgets");
            case 602:
                return query
                        .table("ContentWidgets")
                        .where(SelectionUtils.joinAnd(
                                "content_widget_content_id = ?",
                                "content_widget_id = ?"),
                                ContentWidgetUris.getContentId(uri),
                                ContentWidgetUris.getWidgetId(uri));
            case 700:
                return query.table("ContentWidgets_WidgetItem");
            case 702:
                // The three placeholders bind, in order, the widget's content id, the widget id
                // and the widget item id, as read through ContentWidgetItemUris.
                return query
                        .table("ContentWidgets_WidgetItem")
                        .where(SelectionUtils
                                .joinAnd("content_widget_widget_item__content_widget_content_id = ?",
                                        "content_widget_widget_item__content_widget_id = ?",
                                        "content_widget_widget_item__widget_item_id = ?"),
                                ContentWidgetItemUris.getContentWidgetContentId(uri),
                                ContentWidgetItemUris.getContentWidgetId(uri),
                                ContentWidgetItemUris.getWidgetItemId(uri));
            case 800:
                return query.table("Customers");
            case 801:
                return query.table("Customers").where("customer_id = ?", CustomerUris.getCustomerId(uri));
            case 900:
                return query.table("Instances");
            case 901:
                return query.table("Instances").where("instance_id = ?", InstanceUris.getInstanceId(uri));
            case 1000:
                return query.table("Documents");
            case 1001:
                return query.table("Documents").where("document_id = ?", DocumentUris.getDocumentId(uri));
            case 1100:
                return query.table("Notifications");
            case 1101:
                return query.table("Notifications").where("notification_id = ?",
                        NotificationUris.getNotificationId(uri));
            case 1200:
                return query.table("NotificationActions");
            case 1201:
                // Unlike query, update and delete do accept the single-row notification-action
                // path, filtered by notification_action_id.
                return query.table("NotificationActions").where("notification_action_id = ?",
                        NotificationActionUris
                                .getNotificationActionId(uri));
            case 1300:
                return query.table("Posts");
            case 1301:
                return query.table("Posts").where("post_id = ?", PostUris.getPostId(uri));
            case 1400:
                return query
                        .table("Posts_PostDocuments");
            case 1401:
                // The document id binds to the first placeholder and the post id to the second,
                // the same order as the escaped filter in query.
                return query.table("Posts_PostDocuments").where(SelectionUtils.joinAnd(
                        "post_post_document__document_id = ?",
                        "post_post_document__post_id = ?"),
                        PostDocumentUris.getDocumentId(uri), PostDocumentUris.getPostId(uri));
            case 1600:
                return query.table("StreamConfigurations");
            case 1601:
                return query.table("StreamConfigurations")
                        .where("stream_configuration_id = ?", StreamConfigUris.getStreamConfigurationId(uri));
            case 1700:
                return query.table("StreamConfigurations_Contents");
            case 1701:
                // Both link keys are bound: the content id first, then the stream configuration
                // id.
                return query
                        .table("StreamConfigurations_Contents")
                        .where(SelectionUtils
                                .joinAnd("stream_configuration_content__content_id = ? ",
                                        "stream_configuration_content__stream_configuration_id = ?"),
                                StreamConfigContentUris.getContentId(uri),
                                StreamConfigContentUris.getStreamConfigurationId(uri));
            case 1900:
                return query.table("Users");
            case 1901:
                return query.table("Users").where("user_id = ?", UserUris.getUserId(uri));
            case 2000:
                return query.table("WidgetVideo");
            case 2001:
                return query.table("WidgetVideo").where(SelectionUtils
                        .joinAnd("widget_video_content_id = ?",
                                "widget_video_id = ?"),
                        WidgetVideoUris.getContentId(uri), WidgetVideoUris.getWidgetId(uri));
            case 2100:
                return query.table("WidgetMandatoryRead");
            case 2101:
                // The mandatory-read widget row is filtered by its content id alone, the single
                // key carried by the 2101 path.
                return query
                        .table("WidgetMandatoryRead")
                        .where("widget_mandatory_read_content_id = ?",
                                WidgetMandatoryReadUris.getContentId(uri));
            case 2200:
                return query.table("WidgetIframe");
            case 2201:
                return query.table("WidgetIframe").where(SelectionUtils
                        .joinAnd("widget_iframe_content_id = ?",
                                "widget_iframe_id = ?"),
                        WidgetIframeUris.getContentId(uri), WidgetIframeUris.getWidgetId(uri));
            case 2300:
                return query.table("WidgetPlay");
            case 2301:
                return query.table("WidgetPlay").where(SelectionUtils
                        .joinAnd("widget_play_content_id = ?",
                                "widget_play_id = ?"),
                        WidgetPlayUris.getContentId(uri), WidgetPlayUris.getWidgetId(uri));
            // NO_MATCH and every code without a write mapping end here. deleteRows and updateRows
            // wrap this exception in a RuntimeException.
            default:
                throw new UnknownUriException(uri);
        }
    }

}
