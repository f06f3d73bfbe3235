/*
 * Builds File paths under a "media" folder inside the app's files or cache directory.
 * getMediaFileIn is the shared last step: it places the relative path under root/media, then
 * either deletes the file already there or creates its parent directories, so the caller gets a
 * path with no existing file. Image and video names come from the current time formatted by
 * DateFormatter, a prefix, an optional suffix and an extension. Images can go to the files or
 * cache directory; videos only go to the files directory.
 */
package app.provider;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.datetime.DateFormatter;
import app.helpers.DateTimeFormatProvider;
import app.links.TimeProvider;
import app.time.Timestamp;

public abstract class AppFileProviderConfig extends UriTypes {
    /**
     * The authority for the Media content provider.
     */
    public static final String MEDIA_AUTHORITY = UriTypes.authorityOf("media");

    public static File getMediaFile(Context context, String filename) {
        return getMediaFileIn(context.getFilesDir(), filename);
    }

    private static File getMediaFileIn(File rootDir, String relativePath) {
        File mediaDir = new File(rootDir, "media");
        // A relative path may include subfolders. For example, "a/b.jpeg" resolves to
        // root/media/a/b.jpeg.
        File file = new File(mediaDir, relativePath);
        // An existing file is removed so the caller starts from an empty path. When nothing exists
        // yet, the folders are created, including nested ones such as media/a.
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static File createImageFile(Context context, DateTimeFormatProvider dateTimeFormatProvider, TimeProvider timeProvider) {
        return createImageFileWithSuffix(context, dateTimeFormatProvider, timeProvider, null);
    }

    public static File createImageFileWithSuffix(
            Context context,
            DateTimeFormatProvider dateTimeFormatProvider,
            TimeProvider timeProvider,
            String suffix
    ) {
        return createImageFileIn(context.getFilesDir(), dateTimeFormatProvider, timeProvider, suffix);
    }

    private static File createImageFileIn(
            File rootDir,
            DateTimeFormatProvider dateTimeFormatProvider,
            TimeProvider timeProvider,
            String suffix
    ) {
        Timestamp timestamp = Timestamp.of(timeProvider.currentTimeMillis());
        // Every '/' becomes '-' and every space becomes '_', so the formatted time forms a single
        // file-name segment. Other characters stay unchanged.
        String timeStamp = DateFormatter.formatFileDateTime(dateTimeFormatProvider, timestamp)
                .replace('/', '-')
                .replace(' ', '_');
        StringBuilder imageFileName = new StringBuilder("IMG_").append(timeStamp);
        // isEmpty treats null and "" alike, so both mean no suffix. For example, the suffix
        // "_edit" gives IMG_<stamp>_edit.jpeg.
        if (!TextUtils.isEmpty(suffix)) {
            imageFileName.append(suffix);
        }
        imageFileName.append(".jpeg");
        // Two calls whose times format identically get the same name, and the later call deletes
        // the file at that path.
        return getMediaFileIn(rootDir, imageFileName.toString());
    }

    public static File createImageCacheFile(
            Context context,
            DateTimeFormatProvider dateTimeFormatProvider,
            TimeProvider timeProvider,
            String suffix
    ) {
        // Same naming as createImageFileIn, but rooted at the cache directory.
        return createImageFileIn(context.getCacheDir(), dateTimeFormatProvider, timeProvider, suffix);
    }

    public static File createVideoFile(Context context, DateTimeFormatProvider dateTimeFormatProvider, TimeProvider timeProvider) {
        return createVideoFileWithSuffix(context, dateTimeFormatProvider, timeProvider, null);
    }

    public static File createVideoFileWithSuffix(
            Context context,
            DateTimeFormatProvider dateTimeFormatProvider,
            TimeProvider timeProvider,
            String suffix
    ) {
        Timestamp timestamp = Timestamp.of(timeProvider.currentTimeMillis());
        // Replacing the "/" string gives the same result as the char replace used for images.
        String timeStamp = DateFormatter.formatFileDateTime(dateTimeFormatProvider, timestamp)
                .replace("/", "-")
                .replace(' ', '_');
        StringBuilder videoFileName = new StringBuilder("MOV_").append(timeStamp);
        if (!TextUtils.isEmpty(suffix)) {
            videoFileName.append(suffix);
        }
        videoFileName.append(".mp4");

        // Videos always land under the files directory, since there is no cache variant.
        return getMediaFile(context, videoFileName.toString());
    }

    /**
     * This is the cache-directory counterpart of getMediaFile and has the same delete-or-create
     * behaviour.
     */
    public static File getCacheMediaFile(Context context, String filename) {
        return getMediaFileIn(context.getCacheDir(), filename);
    }
}
