package app.startup;

import android.content.Context;
import logging.Logger;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class AttachmentDownloader {
    private final Context context;
    private final Logger logger;

    public AttachmentDownloader(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }
}
