/*
 * Maps readable field names to Android resource ids. The RES_* fields hold literal ids. The named
 * fields copy ids from com.calvinor.android.R.layout when the class is initialised. Every field is
 * public static and not final, so any code can reassign one, and every later reader sees the new
 * id. Several names point at one layout: section_header, sectionHeader and K1 share one;
 * empty_view and emptyOrErrorItem share another. Repointing one of these names leaves its aliases
 * unchanged.
 */
package app.di3;

/** Id store class. */
public abstract class AppResourceIds {
    // The comment editor's image list and link previews (attachment.widget).
    public static int documentImagesListView = com.calvinor.android.R.layout.view_document_images_list;
    /**
     * Like the list view id above, this is copied from R.layout at class initialisation.
     * Reassigning the field later affects only what is inflated afterwards, not views that already
     * exist.
     */
    public static int documentImageItemLayout = com.calvinor.android.R.layout.item_document_image;
    public static int eventLinkPreviewView = com.calvinor.android.R.layout.view_event_link_preview;
    public static int view_play_video_link_preview = com.calvinor.android.R.layout.view_play_video_link_preview;
    public static int webLinkPreviewLayout = com.calvinor.android.R.layout.view_web_link_preview;
    
    /**
     * Unlike the R-backed fields further down, the RES_ values are literals written into this
     * class, so a rebuilt resource table does not change them.
     */
    public static int RES_A = 2131558495;
    
    public static int RES_A0 = 2131558558;
    
    public static int RES_A1 = 2131558633;
    
    public static int RES_A2 = 2131558809;
    
    public static int RES_A3 = 2131558869;
    
    public static int RES_A4 = 2131558934;
    
    public static int RES_B = 2131558496;
    
    public static int RES_B0 = 2131558559;
    
    public static int RES_B1 = 2131558634;
    
    public static int RES_B2 = 2131558810;
    
    public static int RES_B3 = 2131558870;
    
    public static int RES_B4 = 2131558935;
    
    public static int RES_C = 2131558497;
    
    public static int RES_C0 = 2131558560;
    
    public static int RES_C1 = 2131558635;
    
    public static int RES_C2 = 2131558811;
    
    public static int RES_C3 = 2131558871;
    
    public static int RES_C4 = 2131558936;
    
    public static int RES_D = 2131558498;
    
    public static int RES_D0 = 2131558561;
    
    public static int RES_D1 = 2131558636;
    
    public static int RES_D2 = 2131558812;
    
    public static int RES_D3 = 2131558872;
    
    public static int RES_D4 = 2131558937;
    
    public static int RES_E = 2131558499;
    
    public static int RES_E0 = 2131558562;
    
    public static int RES_E1 = 2131558637;
    
    public static int RES_E2 = 2131558813;
    
    public static int RES_E3 = 2131558877;
    
    public static int RES_E4 = 2131558938;
    
    public static int RES_F = 2131558500;
    
    public static int RES_F0 = 2131558563;
    
    public static int RES_F1 = 2131558638;
    
    public static int RES_F2 = 2131558815;
    
    public static int RES_F3 = 2131558878;
    
    public static int RES_F4 = 2131558939;
    
    public static int RES_G = 2131558501;
    
    public static int RES_G0 = 2131558564;
    
    public static int RES_G1 = 2131558640;
    
    public static int RES_G2 = 2131558816;
    
    public static int RES_G3 = 2131558879;
    
    public static int RES_G4 = 2131558940;
    
    /**
     * From RES_H on, the capital-letter series stops at suffix 3; RES_A to RES_G also have a
     * suffix 4.
     */
    public static int RES_H = 2131558505;
    
    public static int RES_H0 = 2131558565;
    
    public static int RES_H1 = 2131558641;
    
    public static int RES_H2 = 2131558817;
    
    public static int RES_H3 = 2131558880;
    
    public static int RES_I = 2131558506;
    
    public static int RES_I0 = 2131558566;
    
    public static int RES_I1 = 2131558642;
    
    public static int RES_I2 = 2131558818;
    
    public static int RES_I3 = 2131558881;
    
    public static int RES_J = 2131558507;
    
    public static int RES_J0 = 2131558570;
    
    public static int RES_J1 = 2131558647;
    
    public static int RES_J2 = 2131558819;
    
    public static int RES_J3 = 2131558882;
    
    public static int RES_K = 2131558508;
    
    public static int RES_K0 = 2131558571;
    
    public static int RES_K1 = 2131558648;
    
    public static int RES_K2 = 2131558820;
    
    public static int RES_K3 = 2131558883;
    
    public static int RES_L = 2131558509;
    
    public static int RES_L0 = 2131558574;
    
    public static int RES_L1 = 2131558649;
    
    public static int RES_L2 = 2131558821;
    
    public static int RES_L3 = 2131558884;
    
    public static int RES_M = 2131558510;
    
    public static int RES_M0 = 2131558575;
    
    public static int RES_M1 = 2131558650;
    
    public static int RES_M2 = 2131558822;
    
    public static int RES_M3 = 2131558885;
    
    public static int RES_N = 2131558511;
    
    public static int RES_N0 = 2131558577;
    
    public static int RES_N1 = 2131558651;
    
    public static int RES_N2 = 2131558823;
    
    public static int RES_N3 = 2131558886;
    
    public static int RES_O = 2131558512;
    
    public static int RES_O0 = 2131558578;
    
    public static int RES_O1 = 2131558657;
    
    public static int RES_O2 = 2131558824;
    
    public static int RES_O3 = 2131558887;
    
    public static int RES_P = 2131558513;
    
    public static int RES_P0 = 2131558579;
    
    public static int RES_P1 = 2131558658;
    
    public static int RES_P2 = 2131558825;
    
    public static int RES_P3 = 2131558888;
    
    public static int RES_Q = 2131558514;
    
    public static int RES_Q0 = 2131558580;
    
    public static int RES_Q1 = 2131558659;
    
    public static int RES_Q2 = 2131558826;
    
    public static int RES_Q3 = 2131558889;
    
    public static int RES_R = 2131558515;
    
    public static int RES_R0 = 2131558581;
    
    public static int RES_R1 = 2131558661;
    
    public static int RES_R2 = 2131558828;
    
    public static int RES_R3 = 2131558890;
    
    public static int RES_S = 2131558516;
    
    public static int RES_S0 = 2131558582;
    
    public static int RES_S1 = 2131558662;
    
    public static int RES_S2 = 2131558830;
    
    public static int RES_S3 = 2131558891;
    
    public static int RES_T = 2131558517;
    
    public static int RES_T0 = 2131558583;
    
    public static int RES_T1 = 2131558663;
    
    public static int RES_T2 = 2131558831;
    
    public static int RES_T3 = 2131558892;
    
    public static int RES_U = 2131558518;
    
    public static int RES_U0 = 2131558584;
    
    public static int RES_U1 = 2131558664;
    
    public static int RES_U2 = 2131558832;
    
    public static int RES_U3 = 2131558893;
    
    public static int RES_V = 2131558519;
    
    public static int RES_V0 = 2131558590;
    
    public static int RES_V1 = 2131558665;
    
    public static int RES_V2 = 2131558834;
    
    public static int RES_V3 = 2131558895;
    
    public static int RES_W = 2131558521;
    
    public static int RES_W0 = 2131558592;
    
    public static int RES_W1 = 2131558667;
    
    public static int RES_W2 = 2131558836;
    
    public static int RES_W3 = 2131558898;
    
    public static int RES_X = 2131558523;
    
    public static int RES_X0 = 2131558594;
    
    public static int RES_X1 = 2131558668;
    
    public static int RES_X2 = 2131558837;
    
    public static int RES_X3 = 2131558900;
    
    public static int RES_Y = 2131558524;
    
    public static int RES_Y0 = 2131558595;
    
    public static int RES_Y1 = 2131558670;
    
    public static int RES_Y2 = 2131558838;
    
    public static int RES_Y3 = 2131558901;
    
    public static int RES_Z = 2131558525;
    
    public static int RES_Z0 = 2131558596;
    
    public static int RES_Z1 = 2131558675;
    
    public static int RES_Z2 = 2131558839;
    
    public static int RES_Z3 = 2131558903;
    
    /**
     * The lowercase series runs from RES_a to RES_z, and every letter has suffixes 0 to 4. Like
     * the capital series, these are literals.
     */
    public static int RES_a = 2131558430;
    
    public static int RES_a0 = 2131558527;
    
    public static int RES_a1 = 2131558598;
    
    public static int RES_a2 = 2131558769;
    
    public static int RES_a3 = 2131558840;
    
    public static int RES_a4 = 2131558904;
    
    public static int RES_b = 2131558431;
    
    public static int RES_b0 = 2131558528;
    
    public static int RES_b1 = 2131558599;
    
    public static int RES_b2 = 2131558770;
    
    public static int RES_b3 = 2131558841;
    
    public static int RES_b4 = 2131558906;
    
    public static int RES_c = 2131558434;
    
    public static int RES_c0 = 2131558529;
    
    public static int RES_c1 = 2131558600;
    
    public static int RES_c2 = 2131558779;
    
    public static int RES_c3 = 2131558842;
    
    public static int RES_c4 = 2131558908;
    
    public static int RES_d = 2131558435;
    
    public static int RES_d0 = 2131558530;
    
    public static int RES_d1 = 2131558601;
    
    public static int RES_d2 = 2131558782;
    
    public static int RES_d3 = 2131558844;
    
    public static int RES_d4 = 2131558910;
    
    public static int RES_e = 2131558436;
    
    public static int RES_e0 = 2131558531;
    
    public static int RES_e1 = 2131558602;
    
    public static int RES_e2 = 2131558783;
    
    public static int RES_e3 = 2131558847;
    
    public static int RES_e4 = 2131558911;
    
    public static int RES_f = 2131558437;
    
    public static int RES_f0 = 2131558532;
    
    public static int RES_f1 = 2131558605;
    
    public static int RES_f2 = 2131558785;
    
    public static int RES_f3 = 2131558848;
    
    public static int RES_f4 = 2131558912;
    
    public static int RES_g = 2131558438;
    
    public static int RES_g0 = 2131558533;
    
    public static int RES_g1 = 2131558606;
    
    public static int RES_g2 = 2131558786;
    
    public static int RES_g3 = 2131558849;
    
    public static int RES_g4 = 2131558914;
    
    public static int RES_h = 2131558439;
    
    public static int RES_h0 = 2131558534;
    
    public static int RES_h1 = 2131558607;
    
    public static int RES_h2 = 2131558787;
    
    public static int RES_h3 = 2131558850;
    
    public static int RES_h4 = 2131558915;
    
    public static int RES_i = 2131558440;
    
    public static int RES_i0 = 2131558536;
    
    public static int RES_i1 = 2131558608;
    
    public static int RES_i2 = 2131558788;
    
    public static int RES_i3 = 2131558851;
    
    public static int RES_i4 = 2131558916;
    
    public static int RES_j = 2131558441;
    
    public static int RES_j0 = 2131558537;
    
    public static int RES_j1 = 2131558609;
    
    public static int RES_j2 = 2131558789;
    
    public static int RES_j3 = 2131558852;
    
    public static int RES_j4 = 2131558917;
    
    public static int RES_k = 2131558442;
    
    public static int RES_k0 = 2131558538;
    
    public static int RES_k1 = 2131558612;
    
    public static int RES_k2 = 2131558790;
    
    public static int RES_k3 = 2131558853;
    
    public static int RES_k4 = 2131558918;
    
    public static int RES_l = 2131558443;
    
    public static int RES_l0 = 2131558539;
    
    public static int RES_l1 = 2131558613;
    
    public static int RES_l2 = 2131558791;
    
    public static int RES_l3 = 2131558854;
    
    public static int RES_l4 = 2131558919;
    
    public static int RES_m = 2131558444;
    
    public static int RES_m0 = 2131558540;
    
    public static int RES_m1 = 2131558616;
    
    public static int RES_m2 = 2131558792;
    
    public static int RES_m3 = 2131558855;
    
    public static int RES_m4 = 2131558920;
    
    public static int RES_n = 2131558445;
    
    public static int RES_n0 = 2131558541;
    
    public static int RES_n1 = 2131558617;
    
    public static int RES_n2 = 2131558793;
    
    public static int RES_n3 = 2131558856;
    
    public static int RES_n4 = 2131558921;
    
    public static int RES_o = 2131558446;
    
    public static int RES_o0 = 2131558542;
    
    public static int RES_o1 = 2131558619;
    
    public static int RES_o2 = 2131558794;
    
    public static int RES_o3 = 2131558857;
    
    public static int RES_o4 = 2131558922;
    
    public static int RES_p = 2131558447;
    
    public static int RES_p0 = 2131558543;
    
    public static int RES_p1 = 2131558620;
    
    public static int RES_p2 = 2131558795;
    
    public static int RES_p3 = 2131558858;
    
    public static int RES_p4 = 2131558923;
    
    public static int RES_q = 2131558448;
    
    public static int RES_q0 = 2131558544;
    
    public static int RES_q1 = 2131558621;
    
    public static int RES_q2 = 2131558796;
    
    public static int RES_q3 = 2131558859;
    
    public static int RES_q4 = 2131558924;
    
    public static int RES_r = 2131558449;
    
    public static int RES_r0 = 2131558545;
    
    public static int RES_r1 = 2131558622;
    
    public static int RES_r2 = 2131558799;
    
    public static int RES_r3 = 2131558860;
    
    public static int RES_r4 = 2131558925;
    
    public static int RES_s = 2131558450;
    
    public static int RES_s0 = 2131558546;
    
    public static int RES_s1 = 2131558623;
    
    public static int RES_s2 = 2131558801;
    
    public static int RES_s3 = 2131558861;
    
    public static int RES_s4 = 2131558926;
    
    public static int RES_t = 2131558451;
    
    public static int RES_t0 = 2131558549;
    
    public static int RES_t1 = 2131558624;
    
    public static int RES_t2 = 2131558802;
    
    public static int RES_t3 = 2131558862;
    
    public static int RES_t4 = 2131558927;
    
    public static int RES_u = 2131558458;
    
    public static int RES_u0 = 2131558550;
    
    public static int RES_u1 = 2131558625;
    
    public static int RES_u2 = 2131558803;
    
    public static int RES_u3 = 2131558863;
    
    public static int RES_u4 = 2131558928;
    
    public static int RES_v = 2131558487;
    
    public static int RES_v0 = 2131558551;
    
    public static int RES_v1 = 2131558626;
    
    public static int RES_v2 = 2131558804;
    
    public static int RES_v3 = 2131558864;
    
    public static int RES_v4 = 2131558929;
    
    public static int RES_w = 2131558488;
    
    public static int RES_w0 = 2131558552;
    
    public static int RES_w1 = 2131558627;
    
    public static int RES_w2 = 2131558805;
    
    public static int RES_w3 = 2131558865;
    
    public static int RES_w4 = 2131558930;
    
    public static int RES_x = 2131558489;
    
    public static int RES_x0 = 2131558553;
    
    public static int RES_x1 = 2131558628;
    
    public static int RES_x2 = 2131558806;
    
    public static int RES_x3 = 2131558866;
    
    public static int RES_x4 = 2131558931;
    
    public static int RES_y = 2131558490;
    
    public static int RES_y0 = 2131558556;
    
    public static int RES_y1 = 2131558631;
    
    public static int RES_y2 = 2131558807;
    
    public static int RES_y3 = 2131558867;
    
    public static int RES_y4 = 2131558932;
    
    public static int RES_z = 2131558494;
    
    public static int RES_z0 = 2131558557;
    
    public static int RES_z1 = 2131558632;
    
    public static int RES_z2 = 2131558808;
    
    public static int RES_z3 = 2131558868;
    
    public static int RES_z4 = 2131558933;

    // The load-state row of the list adapters (com.calvinor.android.widget.LoadStateViewHolder).
    public static int networkStateItem = com.calvinor.android.R.layout.network_state_item;
    // The social dashboard's welcome banner row (dashboard.ActionViewHolder).
    public static int item_dashboard_welcome_banner = com.calvinor.android.R.layout.item_dashboard_welcome_banner;
    // The social dashboard's row (dashboard.DashboardItemViewHolder), its users stack and tag group.
    public static int item_dashboard = com.calvinor.android.R.layout.item_dashboard;
    /**
     * This is a layout id. StyleableAttrs.usersStackView has the same name but holds the view's
     * attribute array, so the two cannot be swapped.
     */
    public static int usersStackView = com.calvinor.android.R.layout.users_stack_view;
    public static int tagGroupItem = com.calvinor.android.R.layout.tag_group_item;
    public static int tagGroupCounter = com.calvinor.android.R.layout.tag_group_counter;
    // An explore module (app.ui.modules.ItemViewHolder).
    public static int featureModuleItem = com.calvinor.android.R.layout.feature_module_item;
    // A row of explore modules, a horizontal list (app.ui.modules.FeatureModulesViewHolder).
    public static int featureModulesList = com.calvinor.android.R.layout.feature_modules_list;
    // The navigation node list (NavigationNodeListFragment).
    public static int fragment_navigation_node_list = com.calvinor.android.R.layout.fragment_navigation_node_list;
    // The navigation node list's rows (app.list2.ItemViewHolder): primary, alternate and section rows.
    public static int item_image_text = com.calvinor.android.R.layout.item_image_text;
    public static int item_alt_image_text = com.calvinor.android.R.layout.item_alt_image_text;
    public static int item_expandable = com.calvinor.android.R.layout.item_expandable;
    // The clickable row of ui.list.ClickableViewHolder.
    public static int clickableRowLayout = com.calvinor.android.R.layout.clickable_row;
    // The static row of ui.list.EnableAdapter.
    public static int enableRowLayout = com.calvinor.android.R.layout.enable_row;
    // The media picker's file row (app.attachment2.FileItemViewHolder).
    public static int item_file = com.calvinor.android.R.layout.item_file;
    // The media picker's categories (CategoryListFragment), their rows and their sources' headers.
    public static int fragment_category_list = com.calvinor.android.R.layout.fragment_category_list;
    public static int categoryItem = com.calvinor.android.R.layout.item_category;
    /**
     * Holds the same R.layout.section_header id as section_header and K1 further down. Changing
     * this assignment does not move the other two.
     */
    public static int sectionHeader = com.calvinor.android.R.layout.section_header;
    // The add-link dialog (AddLinkDialogFragment).
    public static int ADD_LINK_DIALOG = com.calvinor.android.R.layout.dialog_add_link;

    // StatefulView's overlay layout and its empty-or-error block.
    public static int stateful_view = com.calvinor.android.R.layout.stateful_view;
    /**
     * This one falls outside the StatefulView comment above, which covers only stateful_view. It
     * names the report centre fragment's layout.
     */
    public static int fragment_report_center = com.calvinor.android.R.layout.fragment_report_center;
    // The communities feed's screen (community.ui.feed.FeedActivity).
    public static int activityFeed = com.calvinor.android.R.layout.activity_feed;
    /**
     * The FeedActivity comment above covers only activityFeed. This field names the stream list
     * fragment's layout.
     */
    public static int fragment_stream_list = com.calvinor.android.R.layout.fragment_stream_list;
    // A content widget's list (contentlegacy.WidgetContentListFragment).
    public static int fragmentWidgetContentList = com.calvinor.android.R.layout.fragment_widget_content_list;
    // A link widget's list (contentlegacy.WidgetLinkListFragment).
    public static int fragmentWidgetLinkList = com.calvinor.android.R.layout.fragment_widget_link_list;
    // A user widget's list (contentlegacy.WidgetUserListFragment).
    public static int fragment_widget_user_list = com.calvinor.android.R.layout.fragment_widget_user_list;
    /**
     * This field stands outside the user widget group. Only fragment_widget_user_list belongs to
     * the comment above it.
     */
    public static int dialog_external_content = com.calvinor.android.R.layout.dialog_external_content;
    // The report-a-user screen's ending view (report.ui.user.widget.FullscreenErrorView).
    public static int view_error_fullscreen = com.calvinor.android.R.layout.view_error_fullscreen;
    // The video gallery's screen (VideoGalleryActivity).
    public static int activityVideoGallery = com.calvinor.android.R.layout.activity_video_gallery;
    // The app directory's screens and rows (features.app.directory, directory2).
    public static int layout = com.calvinor.android.R.layout.activity_app_directory;
    /**
     * The app directory activity's own layout is in the field above, named just layout. The main,
     * directory and entry fragments and the two row kinds each have an id of their own below.
     */
    public static int fragment_main_app_directory = com.calvinor.android.R.layout.fragment_main_app_directory;
    public static int fragment_app_directory = com.calvinor.android.R.layout.fragment_app_directory;
    public static int fragmentAppDirectoryEntry = com.calvinor.android.R.layout.fragment_app_directory_entry;
    public static int appDirectoryItem = com.calvinor.android.R.layout.app_directory_item;
    public static int directoryEntryItem = com.calvinor.android.R.layout.directory_entry_item;
    /**
     * Holds the same R.layout.empty_view id as emptyOrErrorItem below. The two are separate
     * fields, so reassigning one leaves the other as it was.
     */
    public static int empty_view = com.calvinor.android.R.layout.empty_view;
    // The empty-or-error row (com.calvinor.android.widget.EmptyOrErrorViewHolder) is an EmptyView.
    public static int emptyOrErrorItem = com.calvinor.android.R.layout.empty_view;
    // The title header row (ui.list.TitleAdapter).
    public static int titleRowLayout = com.calvinor.android.R.layout.title_row_item;
    // The loading row of lists (com.calvinor.android.widget.ProgressLabelViewHolder).
    public static int progressLabelItem = com.calvinor.android.R.layout.progress_label;
    // The comment list's placeholder and text rows (comment.ui and comment2 adapters).
    public static int PLACEHOLDER_LAYOUT = com.calvinor.android.R.layout.placeholder_layout;
    public static int view_placeholder = com.calvinor.android.R.layout.view_placeholder;
    public static int DATA_LAYOUT = com.calvinor.android.R.layout.data_layout;
    /**
     * themed_search_bar has no group comment of its own; it only sits after the comment list's
     * rows.
     */
    public static int themed_search_bar = com.calvinor.android.R.layout.themed_search_bar;
    // The title row of the list of who liked (social.userlike.ui.UserLikeViewHolder).
    public static int userLikeTitleItem = com.calvinor.android.R.layout.user_like_title_item;
    // A row of the list of users who liked an entity (social.userlike.ui.UserLikeAdapter).
    public static int userLikeItem = com.calvinor.android.R.layout.user_like_item;
    // The community filter's tag and post type rows (CommunityTagViewHolder, PostTypeViewHolder).
    public static int itemCommunityTag = com.calvinor.android.R.layout.item_community_tag;
    public static int item_post_type = com.calvinor.android.R.layout.item_post_type;
    // The community filter's screens (CommunityFilterNavigationFragment, CommunityFilterTagFragment).
    public static int communityFilterNavigationLayout = com.calvinor.android.R.layout.fragment_community_filter_navigation;
    public static int fragment_community_filter_tag = com.calvinor.android.R.layout.fragment_community_filter_tag;
    // The organisation picker of the sign-in flow and its token rows (LoginPickOrganizationFragment, OrganizationTokenView).
    public static int loginPickOrganization = com.calvinor.android.R.layout.login_pick_organization;
    public static int organizationTokenLayout = com.calvinor.android.R.layout.organization_token_layout;
    public static int organizationTokenContent = com.calvinor.android.R.layout.organization_token_content;
    // FullScreenProgressView's content (content legacy widgets).
    public static int FULL_SCREEN_PROGRESS_LAYOUT = com.calvinor.android.R.layout.full_screen_progress;
    // The sign-in screens and the identity provider buttons of the SSO provider picker.
    public static int fragment_login_sso_workplace = com.calvinor.android.R.layout.fragment_login_sso_workplace;
    public static int fragmentLoginSsoMail = com.calvinor.android.R.layout.fragment_login_sso_mail;
    public static int fragmentTerms = com.calvinor.android.R.layout.fragment_terms;
    public static int fragment_policies = com.calvinor.android.R.layout.fragment_policies;
    public static int googleProviderLayout = com.calvinor.android.R.layout.view_identity_provider_google;
    public static int microsoftProviderLayout = com.calvinor.android.R.layout.view_identity_provider_microsoft;
    public static int oktaProviderLayout = com.calvinor.android.R.layout.view_identity_provider_okta;
    public static int samlProviderLayout = com.calvinor.android.R.layout.view_identity_provider_saml;
    public static int otpProviderLayout = com.calvinor.android.R.layout.view_identity_provider_otp;
    // The notification centre's row: NotificationView's children and the row that holds the view.
    public static int notificationViewLayout = com.calvinor.android.R.layout.notification_view;
    public static int notificationItemLayout = com.calvinor.android.R.layout.notification_item;
    // The notification settings screen and its toggle list's rows (ToggleSectionAdapter).
    public static int settings_activity_notification = com.calvinor.android.R.layout.settings_activity_notification;
    public static int listitem_header = com.calvinor.android.R.layout.listitem_header;
    public static int listitem_toggle = com.calvinor.android.R.layout.listitem_toggle;
    // The settings lists' rows: a single-choice row (RadioListAdapter) and a section row (SettingsAdapter).
    public static int item_radio_option = com.calvinor.android.R.layout.item_radio_option;
    public static int item_settings_option = com.calvinor.android.R.layout.item_settings_option;
    // A page of the fullscreen image gallery (ImageUrlAdapter).
    public static int item_image = com.calvinor.android.R.layout.item_image;
    // A More menu row and its children (InfoItemView).
    public static int infoItemRow = com.calvinor.android.R.layout.info_item_row;
    public static int infoItemContent = com.calvinor.android.R.layout.info_item_content;
    // A row of the user directory and its children (UserProfileView).
    public static int itemUserProfile = com.calvinor.android.R.layout.item_user_profile;
    public static int viewUserProfile = com.calvinor.android.R.layout.view_user_profile;
    // A profile's organisation chart rows by level, and the children that each row view inflates (OrganizationChartItemLevel0View to Level2View).
    public static int organizationChartItemLevel0 = com.calvinor.android.R.layout.organization_chart_item_level_0;
    public static int organizationChartItemLevel1 = com.calvinor.android.R.layout.organization_chart_item_level_1;
    public static int organizationChartItemLevel2 = com.calvinor.android.R.layout.organization_chart_item_level_2;
    public static int organizationChartItemLevel0Content = com.calvinor.android.R.layout.organization_chart_item_level_0_content;
    public static int organizationChartItemLevel1Content = com.calvinor.android.R.layout.organization_chart_item_level_1_content;
    public static int organizationChartItemLevel2Content = com.calvinor.android.R.layout.organization_chart_item_level_2_content;
    // A profile's section headers (UserProfileListAdapter, ContactFieldAdapter, OrganizationChartAdapter) and its contact row (ContactFieldViewHolder).
    public static int section_header = com.calvinor.android.R.layout.section_header;
    /**
     * K1 repeats R.layout.section_header, the id also held by section_header and sectionHeader:
     * three names for one layout.
     */
    public static int K1 = com.calvinor.android.R.layout.section_header;
    public static int X1 = com.calvinor.android.R.layout.item_contact_field;
    // A row of a profile's information section (profile.widget.UserProfileViewHolder).
    public static int rv_user_item = com.calvinor.android.R.layout.rv_user_item;
    // The settings screen (SettingsFragment).
    public static int fragment_settings = com.calvinor.android.R.layout.fragment_settings;
    // The group settings (ChatChannelGroupSettingsFragment).
    public static int chatChannelGroupSettingsFragment = com.calvinor.android.R.layout.chat_channel_group_settings_fragment;
    // The member picker (ChatSelectMemberFragment).
    public static int fragmentChatSelectMember = com.calvinor.android.R.layout.fragment_chat_select_member;
    // A row of the report-a-user reasons list and the row's children (ReportUserReasonView).
    public static int item_report_post_reason = com.calvinor.android.R.layout.item_report_post_reason;
    public static int view_report_post_reason = com.calvinor.android.R.layout.view_report_post_reason;
    // The report details screen (ReportDetailsActivity, ReportDetailsFragment), its reason rows (ReportReasonView), header and
    // comment rows (report.HeaderViewHolder, CommentViewHolder) and its fullscreen views (report.ui.details.widget.FullscreenErrorView).
    public static int activityReportDetails = com.calvinor.android.R.layout.activity_report_details;
    public static int fragment_report_details = com.calvinor.android.R.layout.fragment_report_details;
    public static int report_reason_item = com.calvinor.android.R.layout.report_reason_item;
    public static int report_reason_view = com.calvinor.android.R.layout.report_reason_view;
    public static int item_report_header = com.calvinor.android.R.layout.item_report_header;
    public static int item_report_comment = com.calvinor.android.R.layout.item_report_comment;
    /**
     * This is the report details screen's fullscreen layout. It is a different layout from
     * view_error_fullscreen, which the report-a-user screen uses earlier in this class.
     */
    public static int fullscreen_error_view = com.calvinor.android.R.layout.fullscreen_error_view;
    // The media picker's folder and file rows (app.attachment2.DocumentViewHolder): one layout serves both.
    public static int folderItem = com.calvinor.android.R.layout.item_document;
    public static int fileItem = com.calvinor.android.R.layout.item_document;
    // The conversation's typing row (ui.list.GridTypingAdapter).
    public static int typingRowLayout = com.calvinor.android.R.layout.item_conversation_typing;
    // The social network sign-in (garrilio.ui.signin.SocialNetworkSignInFragment).
    public static int fragmentSocialNetworkSignIn = com.calvinor.android.R.layout.fragment_social_network_sign_in;
    // The sharer (garrilio.ui.sharer.SocialSharerActivity).
    public static int activity_social_sharer = com.calvinor.android.R.layout.activity_social_sharer;
    // Who reacted (social.userreaction.ui.UserReactionListActivity).
    public static int userReactionListActivity = com.calvinor.android.R.layout.activity_user_reaction_list;
    // The preferred-language settings screen (SettingsPreferredLanguageFragment).
    public static int fragment_settings_preferred_language = com.calvinor.android.R.layout.fragment_settings_preferred_language;
    // The news streams' spotlight cards and list rows (contentlegacy.widget).
    public static int viewStreamContentSpotlightItem = com.calvinor.android.R.layout.view_stream_content_spotlight_item;
    public static int itemStreamContentSpotlight = com.calvinor.android.R.layout.item_stream_content_spotlight;
    public static int viewSmallItemContent = com.calvinor.android.R.layout.view_small_item_content;
    public static int itemStreamContentList = com.calvinor.android.R.layout.item_stream_content_list;
    // The stateful button's icon, title and loading indicator (widget.StatefulButton).
    public static int stateful_button = com.calvinor.android.R.layout.stateful_button;
    // The file list's sort label and drop arrow (statemachine.file.widget.FileSortView).
    public static int fileSortLayout = com.calvinor.android.R.layout.file_sort_layout;
    // The "and x other files" row of an attached documents' list (attachment.widget.DocumentFilesListView).
    public static int item_document_file_more_element = com.calvinor.android.R.layout.item_document_file_more_element;
    // An attached video and one row of their list (attachment.widget.VideoFileView).
    public static int item_video_file = com.calvinor.android.R.layout.item_video_file;
    public static int view_video_file = com.calvinor.android.R.layout.view_video_file;
    // The content widgets' frame, their error row and each kind's container (contentlegacy.widget.Widget*ContainerView).
    public static int WIDGET_CONTAINER_LAYOUT = com.calvinor.android.R.layout.widget_container;
    public static int WIDGET_ERROR_LAYOUT = com.calvinor.android.R.layout.widget_error;
    public static int WIDGET_ERROR_CONTENT_LAYOUT = com.calvinor.android.R.layout.widget_error_content;
    public static int WIDGET_CONTENT_LIST_LAYOUT = com.calvinor.android.R.layout.widget_content_list_container;
    public static int WIDGET_FILE_LIST_LAYOUT = com.calvinor.android.R.layout.widget_file_list_container;
    public static int widget_iframe_container = com.calvinor.android.R.layout.widget_iframe_container;
    public static int widget_image_gallery_container = com.calvinor.android.R.layout.widget_image_gallery_container;
    public static int widget_link_list_container = com.calvinor.android.R.layout.widget_link_list_container;
    public static int item_widget_mandatory_read_container = com.calvinor.android.R.layout.item_widget_mandatory_read_container;
    public static int item_widget_play_container = com.calvinor.android.R.layout.item_widget_play_container;
    public static int item_widget_user_list_container = com.calvinor.android.R.layout.item_widget_user_list_container;
    // The content details screen's translation and social information rows.
    public static int userTranslationItem = com.calvinor.android.R.layout.item_user_translation;
    public static int userTranslationView = com.calvinor.android.R.layout.view_user_translation;
    public static int view_content_metadata = com.calvinor.android.R.layout.view_content_metadata;
    public static int socialActionView = com.calvinor.android.R.layout.view_social_action;
    public static int socialInformationItem = com.calvinor.android.R.layout.item_social_information;
    // A comment row (features.comment.widget.CommentView), its compact reply form, and its like and reply buttons.
    public static int commentView = com.calvinor.android.R.layout.view_comment;
    public static int compactCommentView = com.calvinor.android.R.layout.view_comment_compact;
    public static int social_action_button_compact = com.calvinor.android.R.layout.view_social_action_button_compact;
}
