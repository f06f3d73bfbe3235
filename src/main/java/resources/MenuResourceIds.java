package resources;

/**
 * The menu ids that the community filter's criteria screen reads under this name (its toolbar's
 * clear-all action).
 */
public abstract class MenuResourceIds {

    public static int community_filter = com.calvinor.android.R.menu.community_filter;
}
