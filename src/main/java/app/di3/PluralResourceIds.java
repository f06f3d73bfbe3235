package app.di3;

/** Plural ids that the mappers name. */
public abstract class PluralResourceIds {
    public static int more_files_count = R.plurals.more_files_count;
}
