package app.di3;

/** Id store class. */
public abstract class LayoutResourceIds {
    
    /**
     * Most layout ids are consecutive, but gaps follow LAYOUT_f and LAYOUT_g. Use each value as
     * listed.
     */
    public static int LAYOUT_a = 2131689472;
    
    public static int LAYOUT_b = 2131689473;
    
    public static int LAYOUT_c = 2131689474;
    
    public static int LAYOUT_d = 2131689475;
    
    public static int LAYOUT_e = 2131689476;
    
    public static int LAYOUT_f = 2131689477;
    
    public static int LAYOUT_g = 2131689479;
    
    public static int LAYOUT_h = 2131689482;
    // CalviNorToolbar's own menu (its progress item).
    public static int toolbar = com.calvinor.android.R.menu.toolbar;
    // HomeActivity's toolbar menu.
    public static int MENU_HOME = com.calvinor.android.R.menu.menu_home;
    // The community filter's criteria screen and the tag screen's menu (CommunityFilterFragment, CommunityFilterTagFragment).
    public static int fragment_community_filter = com.calvinor.android.R.layout.fragment_community_filter;
    public static int community_filter_tag_menu = com.calvinor.android.R.menu.community_filter_tag_menu;
}
