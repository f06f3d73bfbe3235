/*
 * Declares storage access for documents. It can upload media from a Uri into a folder with a
 * document type and mime type. It can load a page of documents by role, filter, pattern, page
 * size, applied filters and sort. It can also fetch one folder by id.
 */
package app.media3;

import android.net.Uri;

import app.documents3.FolderResult;
import app.documents3.MediaFilter;
import app.documents3.SearchResult;

import com.calvinor.android.http.model.ApiMedia;

import java.util.List;

public interface DocumentRepository {


    ApiMedia uploadMedia(Uri uri, String folderId,
                         String documentType, String mimeType);

    /**
     * Loads the documents.
     */
    SearchResult loadDocuments(String role, MediaFilter filter, String pattern, int pageSize,
                               List appliedFilters, String sort);

    FolderResult fetchFolder(String folderId);

}
