package app.di3;

/** String ids that the settings screens name. */
public abstract class StringIds {
    public static int settings_preferred_language_main_title = R.string.settings_preferred_language_main_title;
    public static int appDirectoryTitle = com.calvinor.android.R.string.app_directory_title;
}
