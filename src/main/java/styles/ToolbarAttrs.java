package styles;

/**
 * The theme attribute that holds the toolbar's default style.
 */
public abstract class ToolbarAttrs {
    public static int toolbarStyle = androidx.appcompat.R.attr.toolbarStyle;
}
