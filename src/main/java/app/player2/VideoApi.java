/*
 * Declares the remote video operations. The detail, feed, page, related, search and status fetches
 * and the upload use the Kotlin suspend calling convention: they take a Continuation, and the
 * Object they return is either the result or a suspension marker. openStream is the one
 * synchronous call and returns a PlayVideoResult directly. Most calls identify their target by an
 * id together with a source string.
 */
package app.player2;

import android.net.Uri;

import app.api.InputStreamRequestBody;
import app.helpers.LanguageCode;
import app.util3.LocalizedString;
import app.video.state.SortOrder;
import app.video.state.VideoUploadInfo;
import app.video.state.VideoQuery;

import kotlin.coroutines.Continuation;

public interface VideoApi {

    Object fetchDetails(String id, String source, String locale, LocalizedString title, Continuation continuation);

    Object fetchFeed(VideoQuery query, String source, String cursor, SortOrder sortOrder, int limit, String locale, Continuation continuation);

    Object fetchPage(String id, String source, Continuation continuation);

    Object fetchRelated(String id, String source, int limit, String cursor, Integer offset, Integer count, Continuation continuation);

    Object fetchSearch(String id, String source, LocalizedString title, LanguageCode languageCode, Continuation continuation);

    Object fetchStatus(String id, String source, Continuation continuation);

    PlayVideoResult openStream(String id, String source);

    /**
     * Progress is reported through the listener while the upload is under way, and completion
     * arrives through the Continuation.
     */
    Object uploadFile(Uri uri, VideoUploadInfo request, InputStreamRequestBody.ProgressListener progressListener, Continuation continuation);

}
