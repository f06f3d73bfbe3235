/*
 * Single-method hook that is handed a DownloadManager.Request to adjust in place.
 */
package app.media.callbacks;

import android.app.DownloadManager;

public interface DownloadRequestConfigurer {
    void configure(DownloadManager.Request request);
}
