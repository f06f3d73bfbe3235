package resources;

/**
 * The string ids that the post editor's select-language screen reads under this name (its title).
 */
public abstract class ResId {

    public static int candidate_select_language_label = R.string.candidate_select_language_label;
}
