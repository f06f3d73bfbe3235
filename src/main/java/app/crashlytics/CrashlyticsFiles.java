/*
 * Declares accessors for one session's crash files and directories: metadata, settings, minidump,
 * native, reports, session files and app data.
 */
package app.crashlytics;

import model.LoginOwnerRemoteDataSource;

import java.io.File;

public interface CrashlyticsFiles {
    LoginOwnerRemoteDataSource.ShareStateEnabled getAppDataFile();

    File getMetadataFile();

    File getMinidumpDir();

    File getNativeDir();

    File getReportsDir();

    File getSessionFilesDir();

    File getSettingsFile();
}
