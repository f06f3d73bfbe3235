/*
 * Holds drawable ids, plus a block of R.string ids, as static int fields for the app's screens.
 * The named fields read R through the fully qualified package, and the DRAWABLE_ fields hold raw
 * literals equal to the digits in their names. No field is final, so none is a compile-time
 * constant: each is read at run time and none can be a switch case label. Many fields point at one
 * resource, yet each stays separate, so repointing one leaves its twins as they were.
 */
package app.di3;

public abstract class DrawableIds {
    // The link previews' background (attachment.widget).
    public static int articleLinkBackground = com.calvinor.android.R.drawable.link_preview_background;
    public static int eventLinkPreviewBackground = com.calvinor.android.R.drawable.link_preview_background;
    public static int previewBackground = com.calvinor.android.R.drawable.link_preview_background;
    /**
     * The only raw literal among the named fields at the top. The other DRAWABLE_ literals form
     * one run after lumDriveLibraryTitle.
     */
    public static int DRAWABLE_2131231168 = 2131231168;
    // The homepage's contribute button (homepage.createFloatingActionButton; placeholder).
    public static int contributeIcon = com.calvinor.android.R.drawable.ic_contribute;
    // The personal feed's button to the posts that came in (app.branerio's mappers; placeholder).
    public static int ic_refresh = com.calvinor.android.R.drawable.ic_refresh;
    // The social dashboard's empty illustration (placeholder).
    public static int social_dashboard_empty = com.calvinor.android.R.drawable.illustration_social_empty;
    // The news streams screen's empty and error pictures (placeholders).
    public static int stream_list_empty_image = com.calvinor.android.R.drawable.stream_list_empty_image;
    /**
     * stream_list_error_image is also held by ICON further down, for the stream content list's
     * error state, so the two screens share this picture.
     */
    public static int stream_list_error_image = com.calvinor.android.R.drawable.stream_list_error_image;
    // The users stack's avatar before its picture loads (placeholder).
    public static int avatarPlaceholder = com.calvinor.android.R.drawable.placeholder;
    // The permission sheet's icon (placeholder).
    public static int permission_icon = com.calvinor.android.R.drawable.permission_icon;
    // The chat avatars' fallbacks: no picture (a grey disc) and a group (placeholder).
    public static int defaultAvatar = com.calvinor.android.R.drawable.placeholder;
    /**
     * groupAvatar has a drawable of its own. defaultAvatar above shares placeholder with
     * avatarPlaceholder, profilePicturePlaceholder and thumbnailPlaceholder.
     */
    public static int groupAvatar = com.calvinor.android.R.drawable.group_avatar;
    // The icons of the attachment pickers' options (placeholders).
    public static int attachmentImage = com.calvinor.android.R.drawable.ic_attachment_image;
    /**
     * Also held by videocam further down, so the attachment picker and the web pages picker show
     * the same video icon.
     */
    public static int attachmentVideo = com.calvinor.android.R.drawable.ic_attachment_video;
    /**
     * Also held by FILES further down. icDirectory uses the sibling ic_file_type_folder instead.
     */
    public static int attachmentFile = com.calvinor.android.R.drawable.ic_file_type_file;
    /**
     * Holds ic_attachment_link, which is a different drawable from icLink's ic_link.
     */
    public static int attachmentLink = com.calvinor.android.R.drawable.ic_attachment_link;
    /**
     * GALLERY and photo hold ic_picker_gallery, and CAMERA and cameraAlt hold ic_picker_camera.
     */
    public static int GALLERY = com.calvinor.android.R.drawable.ic_picker_gallery;
    public static int CAMERA = com.calvinor.android.R.drawable.ic_picker_camera;
    // The web pages screen's offline error icon (placeholder) and its media picker's options.
    public static int wifiOff = com.calvinor.android.R.drawable.ic_wifi_off;
    /**
     * These four repeat the R references of CAMERA, attachmentVideo, GALLERY and attachmentFile
     * instead of reading those fields, so repointing one of those leaves these as they were.
     */
    public static int cameraAlt = com.calvinor.android.R.drawable.ic_picker_camera;
    public static int videocam = com.calvinor.android.R.drawable.ic_attachment_video;
    public static int photo = com.calvinor.android.R.drawable.ic_picker_gallery;
    public static int FILES = com.calvinor.android.R.drawable.ic_file_type_file;
    // The titles of the media picker's document categories (app.content8.DocumentCategoryMapper).
    public static int googleDriveRecentTitle = com.calvinor.android.R.string.document_category_recent;
    /**
     * From googleDriveRecentTitle to lumDriveLibraryTitle, the values are R.string ids, not
     * drawables, so they resolve only as text, for example through getString.
     */
    public static int googleDriveStarredTitle = com.calvinor.android.R.string.document_category_starred;
    public static int trashTitle = com.calvinor.android.R.string.document_category_trash;
    public static int googleDriveMineTitle = com.calvinor.android.R.string.document_category_my_drive;
    public static int googleDriveSharedTitle = com.calvinor.android.R.string.document_category_shared;
    public static int googleDriveTeamTitle = com.calvinor.android.R.string.document_category_shared_drives;
    /**
     * oneDriveMineTitle and lumDriveMineTitle both hold document_category_my_files, so these two
     * categories show the same title.
     */
    public static int oneDriveMineTitle = com.calvinor.android.R.string.document_category_my_files;
    public static int oneDriveSitesTitle = com.calvinor.android.R.string.document_category_sites;
    public static int lumDriveMineTitle = com.calvinor.android.R.string.document_category_my_files;
    public static int lumDriveLibraryTitle = com.calvinor.android.R.string.document_category_library;
    /**
     * Start of the run of raw literals that ends at DRAWABLE_2131231669. The run is not in
     * ascending order (DRAWABLE_2131231670 is followed by DRAWABLE_2131231320), so find a field by
     * its exact name rather than by its position.
     */
    public static int DRAWABLE_2131231178 = 2131231178;
    public static int DRAWABLE_2131231192 = 2131231192;
    public static int DRAWABLE_2131231193 = 2131231193;
    public static int DRAWABLE_2131231195 = 2131231195;
    public static int DRAWABLE_2131231197 = 2131231197;
    public static int DRAWABLE_2131231206 = 2131231206;
    public static int DRAWABLE_2131231207 = 2131231207;
    public static int DRAWABLE_2131231208 = 2131231208;
    public static int DRAWABLE_2131231209 = 2131231209;
    public static int DRAWABLE_2131231211 = 2131231211;
    public static int DRAWABLE_2131231212 = 2131231212;
    public static int DRAWABLE_2131231214 = 2131231214;
    public static int DRAWABLE_2131231215 = 2131231215;
    public static int DRAWABLE_2131231217 = 2131231217;
    public static int DRAWABLE_2131231218 = 2131231218;
    public static int DRAWABLE_2131231220 = 2131231220;
    public static int DRAWABLE_2131231227 = 2131231227;
    public static int DRAWABLE_2131231232 = 2131231232;
    public static int DRAWABLE_2131231250 = 2131231250;
    public static int DRAWABLE_2131231251 = 2131231251;
    public static int DRAWABLE_2131231252 = 2131231252;
    public static int DRAWABLE_2131231253 = 2131231253;
    public static int DRAWABLE_2131231254 = 2131231254;
    public static int DRAWABLE_2131231255 = 2131231255;
    public static int DRAWABLE_2131231256 = 2131231256;
    public static int DRAWABLE_2131231319 = 2131231319;
    public static int DRAWABLE_2131231421 = 2131231421;
    public static int DRAWABLE_2131231498 = 2131231498;
    public static int DRAWABLE_2131231584 = 2131231584;
    public static int DRAWABLE_2131231670 = 2131231670;
    public static int DRAWABLE_2131231320 = 2131231320;
    public static int DRAWABLE_2131231422 = 2131231422;
    public static int DRAWABLE_2131231499 = 2131231499;
    public static int DRAWABLE_2131231585 = 2131231585;
    public static int DRAWABLE_2131231671 = 2131231671;
    public static int DRAWABLE_2131231321 = 2131231321;
    public static int DRAWABLE_2131231423 = 2131231423;
    public static int DRAWABLE_2131231503 = 2131231503;
    public static int DRAWABLE_2131231590 = 2131231590;
    public static int DRAWABLE_2131231675 = 2131231675;
    public static int DRAWABLE_2131231322 = 2131231322;
    public static int DRAWABLE_2131231424 = 2131231424;
    public static int DRAWABLE_2131231504 = 2131231504;
    public static int DRAWABLE_2131231591 = 2131231591;
    public static int DRAWABLE_2131231676 = 2131231676;
    public static int DRAWABLE_2131231323 = 2131231323;
    public static int DRAWABLE_2131231425 = 2131231425;
    public static int DRAWABLE_2131231509 = 2131231509;
    public static int DRAWABLE_2131231592 = 2131231592;
    public static int DRAWABLE_2131231677 = 2131231677;
    public static int DRAWABLE_2131231324 = 2131231324;
    public static int DRAWABLE_2131231426 = 2131231426;
    public static int DRAWABLE_2131231510 = 2131231510;
    public static int DRAWABLE_2131231593 = 2131231593;
    public static int DRAWABLE_2131231678 = 2131231678;
    public static int DRAWABLE_2131231325 = 2131231325;
    public static int DRAWABLE_2131231427 = 2131231427;
    public static int DRAWABLE_2131231511 = 2131231511;
    public static int DRAWABLE_2131231595 = 2131231595;
    public static int DRAWABLE_2131231679 = 2131231679;
    public static int DRAWABLE_2131231326 = 2131231326;
    public static int DRAWABLE_2131231428 = 2131231428;
    public static int DRAWABLE_2131231518 = 2131231518;
    public static int DRAWABLE_2131231596 = 2131231596;
    public static int DRAWABLE_2131231680 = 2131231680;
    public static int DRAWABLE_2131231327 = 2131231327;
    public static int DRAWABLE_2131231429 = 2131231429;
    public static int DRAWABLE_2131231519 = 2131231519;
    public static int DRAWABLE_2131231598 = 2131231598;
    public static int DRAWABLE_2131231681 = 2131231681;
    public static int DRAWABLE_2131231328 = 2131231328;
    public static int DRAWABLE_2131231430 = 2131231430;
    public static int DRAWABLE_2131231521 = 2131231521;
    public static int DRAWABLE_2131231599 = 2131231599;
    public static int DRAWABLE_2131231682 = 2131231682;
    public static int DRAWABLE_2131231329 = 2131231329;
    public static int DRAWABLE_2131231431 = 2131231431;
    public static int DRAWABLE_2131231522 = 2131231522;
    public static int DRAWABLE_2131231600 = 2131231600;
    public static int DRAWABLE_2131231683 = 2131231683;
    public static int DRAWABLE_2131231330 = 2131231330;
    public static int DRAWABLE_2131231432 = 2131231432;
    public static int DRAWABLE_2131231523 = 2131231523;
    public static int DRAWABLE_2131231603 = 2131231603;
    public static int DRAWABLE_2131231684 = 2131231684;
    public static int DRAWABLE_2131231332 = 2131231332;
    public static int DRAWABLE_2131231433 = 2131231433;
    public static int DRAWABLE_2131231525 = 2131231525;
    public static int DRAWABLE_2131231604 = 2131231604;
    public static int DRAWABLE_2131231687 = 2131231687;
    public static int DRAWABLE_2131231334 = 2131231334;
    public static int DRAWABLE_2131231435 = 2131231435;
    public static int DRAWABLE_2131231526 = 2131231526;
    public static int DRAWABLE_2131231605 = 2131231605;
    public static int DRAWABLE_2131231688 = 2131231688;
    public static int DRAWABLE_2131231335 = 2131231335;
    public static int DRAWABLE_2131231436 = 2131231436;
    public static int DRAWABLE_2131231528 = 2131231528;
    public static int DRAWABLE_2131231606 = 2131231606;
    public static int DRAWABLE_2131231691 = 2131231691;
    public static int DRAWABLE_2131231336 = 2131231336;
    public static int DRAWABLE_2131231437 = 2131231437;
    public static int DRAWABLE_2131231529 = 2131231529;
    public static int DRAWABLE_2131231607 = 2131231607;
    public static int DRAWABLE_2131231694 = 2131231694;
    public static int DRAWABLE_2131231337 = 2131231337;
    public static int DRAWABLE_2131231443 = 2131231443;
    public static int DRAWABLE_2131231535 = 2131231535;
    public static int DRAWABLE_2131231608 = 2131231608;
    public static int DRAWABLE_2131231695 = 2131231695;
    public static int DRAWABLE_2131231339 = 2131231339;
    public static int DRAWABLE_2131231444 = 2131231444;
    public static int DRAWABLE_2131231536 = 2131231536;
    public static int DRAWABLE_2131231609 = 2131231609;
    public static int DRAWABLE_2131231696 = 2131231696;
    public static int DRAWABLE_2131231342 = 2131231342;
    public static int DRAWABLE_2131231445 = 2131231445;
    public static int DRAWABLE_2131231537 = 2131231537;
    public static int DRAWABLE_2131231612 = 2131231612;
    public static int DRAWABLE_2131231701 = 2131231701;
    public static int DRAWABLE_2131231345 = 2131231345;
    public static int DRAWABLE_2131231446 = 2131231446;
    public static int DRAWABLE_2131231540 = 2131231540;
    public static int DRAWABLE_2131231613 = 2131231613;
    public static int DRAWABLE_2131231702 = 2131231702;
    public static int DRAWABLE_2131231347 = 2131231347;
    public static int DRAWABLE_2131231447 = 2131231447;
    public static int DRAWABLE_2131231541 = 2131231541;
    public static int DRAWABLE_2131231615 = 2131231615;
    public static int DRAWABLE_2131231705 = 2131231705;
    public static int DRAWABLE_2131231348 = 2131231348;
    public static int DRAWABLE_2131231448 = 2131231448;
    public static int DRAWABLE_2131231542 = 2131231542;
    public static int DRAWABLE_2131231616 = 2131231616;
    public static int DRAWABLE_2131231912 = 2131231912;
    public static int DRAWABLE_2131231350 = 2131231350;
    public static int DRAWABLE_2131231449 = 2131231449;
    public static int DRAWABLE_2131231543 = 2131231543;
    public static int DRAWABLE_2131231617 = 2131231617;
    public static int DRAWABLE_2131231913 = 2131231913;
    public static int DRAWABLE_2131231351 = 2131231351;
    public static int DRAWABLE_2131231450 = 2131231450;
    public static int DRAWABLE_2131231544 = 2131231544;
    public static int DRAWABLE_2131231618 = 2131231618;
    public static int DRAWABLE_2131231929 = 2131231929;
    public static int DRAWABLE_2131231352 = 2131231352;
    public static int DRAWABLE_2131231451 = 2131231451;
    public static int DRAWABLE_2131231545 = 2131231545;
    public static int DRAWABLE_2131231619 = 2131231619;
    public static int DRAWABLE_2131231930 = 2131231930;
    public static int DRAWABLE_2131231353 = 2131231353;
    public static int DRAWABLE_2131231452 = 2131231452;
    public static int DRAWABLE_2131231546 = 2131231546;
    public static int DRAWABLE_2131231639 = 2131231639;
    /**
     * 2131231931 is the largest DRAWABLE_ literal in this class.
     */
    public static int DRAWABLE_2131231931 = 2131231931;
    /**
     * 2131230809 is the smallest DRAWABLE_ literal in this class.
     */
    public static int DRAWABLE_2131230809 = 2131230809;
    public static int DRAWABLE_2131231257 = 2131231257;
    public static int DRAWABLE_2131231355 = 2131231355;
    public static int DRAWABLE_2131231453 = 2131231453;
    public static int DRAWABLE_2131231547 = 2131231547;
    public static int DRAWABLE_2131231640 = 2131231640;
    public static int DRAWABLE_2131230894 = 2131230894;
    public static int DRAWABLE_2131231258 = 2131231258;
    public static int DRAWABLE_2131231356 = 2131231356;
    public static int DRAWABLE_2131231454 = 2131231454;
    public static int DRAWABLE_2131231548 = 2131231548;
    public static int DRAWABLE_2131231641 = 2131231641;
    public static int DRAWABLE_2131230896 = 2131230896;
    public static int DRAWABLE_2131231259 = 2131231259;
    public static int DRAWABLE_2131231357 = 2131231357;
    public static int DRAWABLE_2131231455 = 2131231455;
    public static int DRAWABLE_2131231549 = 2131231549;
    public static int DRAWABLE_2131231642 = 2131231642;
    public static int DRAWABLE_2131230903 = 2131230903;
    public static int DRAWABLE_2131231260 = 2131231260;
    public static int DRAWABLE_2131231358 = 2131231358;
    public static int DRAWABLE_2131231456 = 2131231456;
    public static int DRAWABLE_2131231550 = 2131231550;
    public static int DRAWABLE_2131231643 = 2131231643;
    public static int DRAWABLE_2131230924 = 2131230924;
    public static int DRAWABLE_2131231261 = 2131231261;
    public static int DRAWABLE_2131231370 = 2131231370;
    public static int DRAWABLE_2131231457 = 2131231457;
    public static int DRAWABLE_2131231551 = 2131231551;
    public static int DRAWABLE_2131231644 = 2131231644;
    public static int DRAWABLE_2131230927 = 2131230927;
    public static int DRAWABLE_2131231262 = 2131231262;
    public static int DRAWABLE_2131231375 = 2131231375;
    public static int DRAWABLE_2131231458 = 2131231458;
    public static int DRAWABLE_2131231552 = 2131231552;
    public static int DRAWABLE_2131231645 = 2131231645;
    public static int DRAWABLE_2131230932 = 2131230932;
    public static int DRAWABLE_2131231263 = 2131231263;
    public static int DRAWABLE_2131231377 = 2131231377;
    public static int DRAWABLE_2131231459 = 2131231459;
    public static int DRAWABLE_2131231553 = 2131231553;
    public static int DRAWABLE_2131231646 = 2131231646;
    public static int DRAWABLE_2131230947 = 2131230947;
    public static int DRAWABLE_2131231267 = 2131231267;
    public static int DRAWABLE_2131231378 = 2131231378;
    public static int DRAWABLE_2131231460 = 2131231460;
    public static int DRAWABLE_2131231554 = 2131231554;
    public static int DRAWABLE_2131231647 = 2131231647;
    public static int DRAWABLE_2131230948 = 2131230948;
    public static int DRAWABLE_2131231268 = 2131231268;
    public static int DRAWABLE_2131231379 = 2131231379;
    public static int DRAWABLE_2131231461 = 2131231461;
    public static int DRAWABLE_2131231555 = 2131231555;
    public static int DRAWABLE_2131231648 = 2131231648;
    public static int DRAWABLE_2131230951 = 2131230951;
    public static int DRAWABLE_2131231270 = 2131231270;
    public static int DRAWABLE_2131231380 = 2131231380;
    public static int DRAWABLE_2131231462 = 2131231462;
    public static int DRAWABLE_2131231556 = 2131231556;
    public static int DRAWABLE_2131231649 = 2131231649;
    public static int DRAWABLE_2131231008 = 2131231008;
    public static int DRAWABLE_2131231272 = 2131231272;
    public static int DRAWABLE_2131231389 = 2131231389;
    public static int DRAWABLE_2131231463 = 2131231463;
    public static int DRAWABLE_2131231557 = 2131231557;
    public static int DRAWABLE_2131231650 = 2131231650;
    public static int DRAWABLE_2131231038 = 2131231038;
    public static int DRAWABLE_2131231273 = 2131231273;
    public static int DRAWABLE_2131231390 = 2131231390;
    public static int DRAWABLE_2131231464 = 2131231464;
    public static int DRAWABLE_2131231561 = 2131231561;
    public static int DRAWABLE_2131231651 = 2131231651;
    public static int DRAWABLE_2131231039 = 2131231039;
    public static int DRAWABLE_2131231279 = 2131231279;
    public static int DRAWABLE_2131231391 = 2131231391;
    public static int DRAWABLE_2131231465 = 2131231465;
    public static int DRAWABLE_2131231562 = 2131231562;
    public static int DRAWABLE_2131231652 = 2131231652;
    public static int DRAWABLE_2131231129 = 2131231129;
    public static int DRAWABLE_2131231282 = 2131231282;
    public static int DRAWABLE_2131231392 = 2131231392;
    public static int DRAWABLE_2131231466 = 2131231466;
    public static int DRAWABLE_2131231567 = 2131231567;
    public static int DRAWABLE_2131231653 = 2131231653;
    public static int DRAWABLE_2131231132 = 2131231132;
    public static int DRAWABLE_2131231285 = 2131231285;
    public static int DRAWABLE_2131231393 = 2131231393;
    public static int DRAWABLE_2131231467 = 2131231467;
    public static int DRAWABLE_2131231568 = 2131231568;
    public static int DRAWABLE_2131231654 = 2131231654;
    public static int DRAWABLE_2131231139 = 2131231139;
    public static int DRAWABLE_2131231289 = 2131231289;
    public static int DRAWABLE_2131231398 = 2131231398;
    public static int DRAWABLE_2131231468 = 2131231468;
    public static int DRAWABLE_2131231569 = 2131231569;
    public static int DRAWABLE_2131231656 = 2131231656;
    public static int DRAWABLE_2131231143 = 2131231143;
    public static int DRAWABLE_2131231295 = 2131231295;
    public static int DRAWABLE_2131231401 = 2131231401;
    public static int DRAWABLE_2131231469 = 2131231469;
    public static int DRAWABLE_2131231571 = 2131231571;
    public static int DRAWABLE_2131231657 = 2131231657;
    public static int DRAWABLE_2131231148 = 2131231148;
    public static int DRAWABLE_2131231297 = 2131231297;
    public static int DRAWABLE_2131231402 = 2131231402;
    public static int DRAWABLE_2131231470 = 2131231470;
    public static int DRAWABLE_2131231572 = 2131231572;
    public static int DRAWABLE_2131231659 = 2131231659;
    public static int DRAWABLE_2131231151 = 2131231151;
    public static int DRAWABLE_2131231298 = 2131231298;
    public static int DRAWABLE_2131231410 = 2131231410;
    public static int DRAWABLE_2131231471 = 2131231471;
    public static int DRAWABLE_2131231573 = 2131231573;
    public static int DRAWABLE_2131231660 = 2131231660;
    public static int DRAWABLE_2131231156 = 2131231156;
    public static int DRAWABLE_2131231299 = 2131231299;
    public static int DRAWABLE_2131231411 = 2131231411;
    public static int DRAWABLE_2131231476 = 2131231476;
    public static int DRAWABLE_2131231574 = 2131231574;
    public static int DRAWABLE_2131231661 = 2131231661;
    public static int DRAWABLE_2131231158 = 2131231158;
    public static int DRAWABLE_2131231313 = 2131231313;
    public static int DRAWABLE_2131231412 = 2131231412;
    public static int DRAWABLE_2131231479 = 2131231479;
    public static int DRAWABLE_2131231575 = 2131231575;
    public static int DRAWABLE_2131231662 = 2131231662;
    public static int DRAWABLE_2131231160 = 2131231160;
    public static int DRAWABLE_2131231314 = 2131231314;
    public static int DRAWABLE_2131231413 = 2131231413;
    public static int DRAWABLE_2131231481 = 2131231481;
    public static int DRAWABLE_2131231576 = 2131231576;
    public static int DRAWABLE_2131231663 = 2131231663;
    public static int DRAWABLE_2131231161 = 2131231161;
    public static int DRAWABLE_2131231315 = 2131231315;
    public static int DRAWABLE_2131231414 = 2131231414;
    public static int DRAWABLE_2131231494 = 2131231494;
    public static int DRAWABLE_2131231577 = 2131231577;
    public static int DRAWABLE_2131231664 = 2131231664;
    public static int DRAWABLE_2131231163 = 2131231163;
    public static int DRAWABLE_2131231316 = 2131231316;
    public static int DRAWABLE_2131231418 = 2131231418;
    public static int DRAWABLE_2131231495 = 2131231495;
    public static int DRAWABLE_2131231578 = 2131231578;
    public static int DRAWABLE_2131231666 = 2131231666;
    public static int DRAWABLE_2131231164 = 2131231164;
    public static int DRAWABLE_2131231317 = 2131231317;
    public static int DRAWABLE_2131231419 = 2131231419;
    public static int DRAWABLE_2131231496 = 2131231496;
    public static int DRAWABLE_2131231579 = 2131231579;
    public static int DRAWABLE_2131231667 = 2131231667;
    public static int DRAWABLE_2131231165 = 2131231165;
    public static int DRAWABLE_2131231318 = 2131231318;
    public static int DRAWABLE_2131231420 = 2131231420;
    public static int DRAWABLE_2131231497 = 2131231497;
    public static int DRAWABLE_2131231580 = 2131231580;
    public static int DRAWABLE_2131231669 = 2131231669;

    // The features' icons (app.customer.ExploreFeature), by name.
    public static int ic_app_directories = com.calvinor.android.R.drawable.ic_app_directories;
    /**
     * From ic_app_directories to exploreModule, each field carries its resource's exact name, so a
     * text search for a drawable lands on its field.
     */
    public static int ic_chat = com.calvinor.android.R.drawable.ic_chat;
    public static int ic_communities = com.calvinor.android.R.drawable.ic_communities;
    public static int ic_homepage = com.calvinor.android.R.drawable.ic_homepage;
    public static int ic_learning = com.calvinor.android.R.drawable.ic_learning;
    public static int ic_news = com.calvinor.android.R.drawable.ic_news;
    public static int ic_personal_feed = com.calvinor.android.R.drawable.ic_personal_feed;
    public static int ic_social_advocacy = com.calvinor.android.R.drawable.ic_social_advocacy;
    public static int ic_user_directory = com.calvinor.android.R.drawable.ic_user_directory;
    public static int ic_video_gallery = com.calvinor.android.R.drawable.ic_video_gallery;
    public static int ic_school_outline = com.calvinor.android.R.drawable.ic_school_outline;
    public static int ic_map_marker_outline = com.calvinor.android.R.drawable.ic_map_marker_outline;
    public static int ic_digital_assistant = com.calvinor.android.R.drawable.ic_digital_assistant;
    public static int ic_calendar_month_outline = com.calvinor.android.R.drawable.ic_calendar_month_outline;
    public static int ic_contacts_outline = com.calvinor.android.R.drawable.ic_contacts_outline;
    public static int ic_office_building = com.calvinor.android.R.drawable.ic_office_building;
    public static int ic_view_grid_plus = com.calvinor.android.R.drawable.ic_view_grid_plus;
    public static int exploreModule = com.calvinor.android.R.drawable.exploreModule;
    // The home screen's toolbar icons (app.home.ActionIcon).
    public static int up = com.calvinor.android.R.drawable.ui_toolbar_back_arrow;
    /**
     * cross and navigation_icon both hold ui_toolbar_close. ic_navigation uses ic_close, a
     * different drawable.
     */
    public static int cross = com.calvinor.android.R.drawable.ui_toolbar_close;
    public static int check = com.calvinor.android.R.drawable.toolbar_check;
    // The help centre's row and button icons (app.helpcenter2.HelpCenterMapper, placeholders).
    public static int copyIcon = com.calvinor.android.R.drawable.help_center_copy_icon;
    public static int docIcon = com.calvinor.android.R.drawable.help_center_doc_icon;
    public static int licencesIcon = com.calvinor.android.R.drawable.help_center_licences_icon;
    // The background of a clickable load-state row.
    public static int clickableBackground = com.calvinor.android.R.drawable.clickable_background;
    // A user directory row's background and its picture's placeholder (UserProfileView).
    public static int background = com.calvinor.android.R.drawable.clickable_background;
    /**
     * The background field on the line above shares clickable_background with clickableBackground,
     * itemBackground and documentFileBackground. profilePicturePlaceholder shares placeholder with
     * the other avatar fields.
     */
    public static int profilePicturePlaceholder = com.calvinor.android.R.drawable.placeholder;
    // The picture placeholder of a profile's organisation chart row (OrganizationChartItemView).
    public static int thumbnailPlaceholder = com.calvinor.android.R.drawable.placeholder;
    // The action icons of a profile's contact row (ContactFieldViewHolder): e-mail, text message and call (placeholders).
    public static int h = com.calvinor.android.R.drawable.ic_contact_email;
    public static int i = com.calvinor.android.R.drawable.ic_contact_sms;
    public static int j = com.calvinor.android.R.drawable.ic_contact_phone;
    // CalviNorToolbar's overflow icon.
    public static int ic_overflow = com.calvinor.android.R.drawable.ui_toolbar_more;
    // The icon in front of a mention (app.feed2.MentionUtils.formatMentions).
    public static int channelIcon = com.calvinor.android.R.drawable.ic_mention_channel;
    // The app directory's empty and error pictures, and its entries' type icons (features.app.directory, directory2).
    public static int app_directory_empty_image = com.calvinor.android.R.drawable.app_directory_empty_image;
    /**
     * app_directory_error_image is also held by appDirectoryEntryErrorImage and error_image, and
     * app_directory_empty_image by appDirectoryEntryEmptyImage.
     */
    public static int app_directory_error_image = com.calvinor.android.R.drawable.app_directory_error_image;
    // The shortcut management's line icons (shortcut.ui.ManageShortcutsComposables; placeholders).
    public static int ic_choose_shortcuts = com.calvinor.android.R.drawable.ic_choose_shortcuts;
    public static int ic_manage_shortcuts = com.calvinor.android.R.drawable.ic_manage_shortcuts;
    public static int appDirectoryEntryEmptyImage = com.calvinor.android.R.drawable.app_directory_empty_image;
    public static int appDirectoryEntryErrorImage = com.calvinor.android.R.drawable.app_directory_error_image;
    // The media picker's categories (CategoryListFragment): the toolbar's close icon and the error picture.
    public static int navigation_icon = com.calvinor.android.R.drawable.ui_toolbar_close;
    /**
     * Reuses the app directory's error picture. ERROR_ICON, navigation_error and errorIcon hold
     * ic_error_image instead.
     */
    public static int error_image = com.calvinor.android.R.drawable.app_directory_error_image;
    public static int icMicroApp = com.calvinor.android.R.drawable.ic_micro_app;
    /**
     * Holds ic_link, separate from the ic_attachment_link that attachmentLink holds.
     */
    public static int icLink = com.calvinor.android.R.drawable.ic_link;
    // The space navigation's item icons (app.feed.ui2.ItemText; placeholders, the drive and post ones reused).
    public static int icContent = com.calvinor.android.R.drawable.ic_space_content;
    public static int icArticle = com.calvinor.android.R.drawable.ic_space_article;
    public static int icCommunity = com.calvinor.android.R.drawable.ic_space_community;
    public static int icDirectory = com.calvinor.android.R.drawable.ic_file_type_folder;
    public static int icSectionIndicator = com.calvinor.android.R.drawable.ic_expand_indicator;
    /**
     * icPost and postIcon both hold ic_post_type_default, and icEvent and eventIcon both hold
     * ic_post_type_event.
     */
    public static int icPost = com.calvinor.android.R.drawable.ic_post_type_default;
    public static int icFeed = com.calvinor.android.R.drawable.ic_space_feed;
    public static int icDocumentLibrary = com.calvinor.android.R.drawable.ic_space_document_library;
    public static int icEvent = com.calvinor.android.R.drawable.ic_post_type_event;
    public static int icGoogleDrive = com.calvinor.android.R.drawable.ic_category_google_drive_mine;
    public static int icOneDrive = com.calvinor.android.R.drawable.ic_one_drive_business;
    public static int icHomepage = com.calvinor.android.R.drawable.ic_space_homepage;
    public static int icLearning = com.calvinor.android.R.drawable.ic_space_learning;
    public static int icCalendar = com.calvinor.android.R.drawable.ic_space_calendar;
    // HomeActivity's empty view picture and the avatar placeholder.
    public static int EMPTY_ICON = com.calvinor.android.R.drawable.p16_home_empty_icon;
    /**
     * A home-specific avatar drawable, separate from the placeholder drawable that the other
     * avatar fields share.
     */
    public static int PLACEHOLDER = com.calvinor.android.R.drawable.p16_home_avatar_placeholder;
    // The empty-state pictures of the global search and of the saved items (placeholders).
    public static int searchEmptyIcon = com.calvinor.android.R.drawable.search_empty_icon;
    // The global search's error picture, its filter button and the clear icon of a chosen filter (app.search.ui.SearchViewFactory).
    public static int ERROR_ICON = com.calvinor.android.R.drawable.ic_error_image;
    public static int CLEAR_ICON = com.calvinor.android.R.drawable.ic_clear_baseline;
    public static int FILTER_ICON = com.calvinor.android.R.drawable.search_filter_icon;
    public static int CHEVRON_DOWN_ICON = com.calvinor.android.R.drawable.search_chevron_down;
    public static int emptySavedItemsIcon = com.calvinor.android.R.drawable.saved_items_empty_icon;
    // The saved items' header icon and their menu's delete (ui.savedItems.SavedItemsMapper).
    public static int savedItemsIcon = com.calvinor.android.R.drawable.p13_info_saved_items;
    public static int deleteIcon = com.calvinor.android.R.drawable.ic_delete;
    // The empty lists' picture (the history's CallToActionState.Empty, the journeys' screen).
    public static int emptyIcon = com.calvinor.android.R.drawable.list_empty_content_default;
    // The community filter's navigation icon (CommunityFilterFragment): the back arrow.
    public static int filter_navigation_icon = com.calvinor.android.R.drawable.ic_arrow_left;
    // The community privacy icons (app.community.mapping.getVisibilityStringRes; placeholders).
    public static int community_privacy_open = com.calvinor.android.R.drawable.community_privacy_open;
    /**
     * Four privacy levels with one drawable each, and each field is named exactly as its resource.
     */
    public static int community_privacy_private = com.calvinor.android.R.drawable.community_privacy_private;
    public static int community_privacy_members_only_contribution = com.calvinor.android.R.drawable.community_privacy_members_only_contribution;
    public static int community_privacy_secret = com.calvinor.android.R.drawable.community_privacy_secret;
    // A followed community's options sheet (CommunityFollowOptionsBottomSheetFragment; placeholders).
    public static int ic_notifications_on = com.calvinor.android.R.drawable.ic_notifications_on;
    public static int ic_notifications_off = com.calvinor.android.R.drawable.ic_notifications_off;
    public static int ic_unfollow = com.calvinor.android.R.drawable.ic_unfollow;
    // The notification centre's type icons (placeholders; mention, post and event reuse the icons
    // that stand for them elsewhere).
    public static int contentIcon = com.calvinor.android.R.drawable.p09_notification_content;
    public static int likeIcon = com.calvinor.android.R.drawable.p09_notification_like;
    /**
     * reportIcon and icReport both hold p09_notification_report. ic_report uses p13_info_reports,
     * a separate drawable.
     */
    public static int reportIcon = com.calvinor.android.R.drawable.p09_notification_report;
    // The report entry of a post's comment menu (app.menu.ContentDetailsPresenter), drawn by Compose, which takes raster art.
    public static int ic_report = com.calvinor.android.R.drawable.p13_info_reports;
    // A comment's options sheet (CommentOptionsBottomSheetFragment); its report item shows reportIcon.
    public static int editIcon = com.calvinor.android.R.drawable.comment_option_edit;
    public static int hideIcon = com.calvinor.android.R.drawable.comment_option_hide;
    public static int unhideIcon = com.calvinor.android.R.drawable.comment_option_unhide;
    public static int translationIcon = com.calvinor.android.R.drawable.comment_option_translation;
    public static int markRelevantIcon = com.calvinor.android.R.drawable.comment_option_mark_relevant;
    public static int unmarkRelevantIcon = com.calvinor.android.R.drawable.comment_option_unmark_relevant;
    // The report details screen's toolbar button, which closes it (placeholder ic_close).
    public static int ic_navigation = com.calvinor.android.R.drawable.ic_close;
    /**
     * Resumes the p09_notification_ set that contentIcon begins. mentionIcon, postIcon and
     * eventIcon instead hold the same drawables as channelIcon, icPost and icEvent.
     */
    public static int commentIcon = com.calvinor.android.R.drawable.p09_notification_comment;
    public static int mentionIcon = com.calvinor.android.R.drawable.ic_mention_channel;
    public static int postIcon = com.calvinor.android.R.drawable.ic_post_type_default;
    public static int eventIcon = com.calvinor.android.R.drawable.ic_post_type_event;
    public static int articleIcon = com.calvinor.android.R.drawable.p09_notification_article;
    public static int garriLioIcon = com.calvinor.android.R.drawable.p09_notification_social;
    public static int learningIcon = com.calvinor.android.R.drawable.p09_notification_learning;
    // The small icon of a chat message notification (StreamChatNotificationHandler): the app's notification icon.
    public static int chatNotificationIcon = com.calvinor.android.R.drawable.ic_notification;
    // The member picker's empty state (ChatSelectMemberFragment): the grey empty-state art.
    public static int emptyImage = com.calvinor.android.R.drawable.state_van_empty;
    // The video gallery's empty site list and its retry button (VideoScreenFactory).
    public static int emptySiteListIcon = com.calvinor.android.R.drawable.list_empty_content_default;
    /**
     * videoListErrorButtonIcon and retryIcon both hold ic_retry.
     */
    public static int videoListErrorButtonIcon = com.calvinor.android.R.drawable.ic_retry;
    // The history screen's retry button and its header's icon (HistoryScreenMapperKt).
    public static int retryIcon = com.calvinor.android.R.drawable.ic_retry;
    // The assignments tab's filter button and empty list picture (app.screen.ScreenStateMapper).
    public static int filterIcon = com.calvinor.android.R.drawable.filter_icon;
    /**
     * emptyIllustration, emptyIcon, emptySiteListIcon and content_no_content_uka all hold
     * list_empty_content_default.
     */
    public static int emptyIllustration = com.calvinor.android.R.drawable.list_empty_content_default;
    // The navigation node list's error row (NavigationNodeListFragment): the error art.
    public static int navigation_error = com.calvinor.android.R.drawable.ic_error_image;
    // The navigation node list's row icons, one per node kind (app.list2.ItemViewHolder).
    public static int ic_item_text = com.calvinor.android.R.drawable.ic_item_text;
    /**
     * One drawable per node kind, and each field is named exactly as its resource.
     */
    public static int ic_item_badge = com.calvinor.android.R.drawable.ic_item_badge;
    public static int ic_item_alert = com.calvinor.android.R.drawable.ic_item_alert;
    public static int ic_item_alert_alt = com.calvinor.android.R.drawable.ic_item_alert_alt;
    public static int ic_item_status = com.calvinor.android.R.drawable.ic_item_status;
    public static int ic_item_tagged = com.calvinor.android.R.drawable.ic_item_tagged;
    // The learning lists' error state (learning.overview.state.ViewState): the error art.
    public static int errorIcon = com.calvinor.android.R.drawable.ic_error_image;
    public static int headerIcon = com.calvinor.android.R.drawable.p13_info_history;
    // The stream content list's error picture (app.streamlist.ContentListViewState).
    public static int ICON = com.calvinor.android.R.drawable.stream_list_error_image;
    // The homepage's shortcuts section with no shortcuts (shortcuts.model.ShortcutsSectionUiState, placeholder).
    public static int ic_shortcut = com.calvinor.android.R.drawable.ic_shortcut;
    // The homepage's call-to-action card without an image of its own (homepage.calltoaction.CallToActionSection, placeholder).
    public static int callToActionIcon = com.calvinor.android.R.drawable.ic_call_to_action;
    // An answered question's flag on its post card (app.event.mapper.EventMapper).
    public static int ic_answered = com.calvinor.android.R.drawable.ic_answered;
    // The connector screen's generic view and its button (app.garrivio.state.ViewStateKt, placeholders).
    public static int genericViewIcon = com.calvinor.android.R.drawable.ic_generic_view;
    public static int genericViewButtonIcon = com.calvinor.android.R.drawable.ic_generic_view_button;
    // The social network sign-in's up button (garrilio.ui.signin.SocialNetworkSignInFragment).
    public static int toolbarNavigationIcon = com.calvinor.android.R.drawable.ic_arrow_left;
    // The sharer's error picture (garrilio.ui.sharer.SocialSharerActivity).
    public static int error_illustration = com.calvinor.android.R.drawable.illustration_social_error;
    // The enrollment item details' acknowledged button (app.viewstate.ViewStateMapper; placeholder).
    public static int acknowledgedIcon = com.calvinor.android.R.drawable.ic_acknowledged;
    // The news streams' sections: a section's empty image, the rows' background, divider and tag arrow (contentlegacy.widget).
    public static int content_no_content_uka = com.calvinor.android.R.drawable.list_empty_content_default;
    public static int itemBackground = com.calvinor.android.R.drawable.clickable_background;
    public static int listDivider = com.calvinor.android.R.drawable.list_divider;
    public static int metaIcon = com.calvinor.android.R.drawable.tag_arrow;
    // PageIndicator's dots (placeholders).
    public static int page_indicator_selected = com.calvinor.android.R.drawable.page_indicator_selected;
    public static int page_indicator_normal = com.calvinor.android.R.drawable.page_indicator_normal;
    // A push's system notification and its mark-as-read action (CalviNorNotification).
    public static int ic_notification = com.calvinor.android.R.drawable.ic_notification;
    /**
     * ic_notification on the line above is also held by chatNotificationIcon, so pushes and chat
     * messages share that small icon.
     */
    public static int ic_mark_as_read = com.calvinor.android.R.drawable.ic_mark_as_read_baseline;
    // The stateful button's background, which its theme tints (widget.StatefulButton).
    public static int stateful_button_background = com.calvinor.android.R.drawable.stateful_button_background;
    // An attached document's row (attachment.widget.DocumentFileView): the clickable row's background.
    public static int documentFileBackground = com.calvinor.android.R.drawable.clickable_background;
    // An attached video's background (attachment.widget.VideoFileView), placeholder art.
    public static int video_file_background = com.calvinor.android.R.drawable.video_file_background;
    // The NEW badge's background under its label (widget.InitialsDrawable), placeholder art.
    public static int initialsBackground = com.calvinor.android.R.drawable.new_badge_background;
    // The magic-link sent screen's picture (placeholder, screen.magiclink.succeed.MagicLinkSucceedView).
    public static int magicLinkImage = com.calvinor.android.R.drawable.magic_link_image;
    // The icon of an empty or failed shared communities list (PostSharedCommunitiesListScreen).
    public static int community = com.calvinor.android.R.drawable.ic_no_community;
    // The content options sheet's item icons (ContentOptionsBottomSheetFragment).
    public static int icOpenInWeb = com.calvinor.android.R.drawable.p13_info_web_version;
    public static int icShare = com.calvinor.android.R.drawable.ic_share;
    public static int icCopyLink = com.calvinor.android.R.drawable.ic_copy_link;
    public static int icReport = com.calvinor.android.R.drawable.p09_notification_report;
    public static int icTranslate = com.calvinor.android.R.drawable.p16_settings_language;
    // A comment author's avatar before its picture loads (features.comment.widget.CommentView).
    public static int defaultProfile = com.calvinor.android.R.drawable.default_profile_picture;
}
