package app.di3;

/**
 * Integer constants named after their own values, in two groups. Like the other tables, they are
 * mutable statics.
 */
public abstract class IntegerIds {

    public static int INTEGER_2131166177 = 2131166177;
    public static int INTEGER_2131166184 = 2131166184;
    public static int INTEGER_2131166186 = 2131166186;
    public static int INTEGER_2131166188 = 2131166188;
    public static int INTEGER_2131166189 = 2131166189;
    public static int INTEGER_2131166190 = 2131166190;
    public static int INTEGER_2131166191 = 2131166191;
    public static int INTEGER_2131166195 = 2131166195;
    public static int INTEGER_2131166202 = 2131166202;
    public static int INTEGER_2131166221 = 2131166221;
    public static int INTEGER_2131166222 = 2131166222;

    public static int INTEGER_2131165269 = 2131165269;
    public static int INTEGER_2131165270 = 2131165270;
    public static int INTEGER_2131165296 = 2131165296;
    public static int INTEGER_2131165297 = 2131165297;
    public static int INTEGER_2131165311 = 2131165311;
    public static int INTEGER_2131165322 = 2131165322;
    public static int INTEGER_2131165326 = 2131165326;
    public static int INTEGER_2131165328 = 2131165328;
    public static int INTEGER_2131165386 = 2131165386;
    public static int INTEGER_2131165388 = 2131165388;
    public static int INTEGER_2131165437 = 2131165437;
    public static int INTEGER_2131165442 = 2131165442;
    public static int INTEGER_2131165444 = 2131165444;
    public static int INTEGER_2131165460 = 2131165460;
    public static int INTEGER_2131165461 = 2131165461;
    public static int INTEGER_2131165485 = 2131165485;
    public static int INTEGER_2131165486 = 2131165486;
    public static int INTEGER_2131165487 = 2131165487;
    public static int INTEGER_2131165488 = 2131165488;
    public static int INTEGER_2131165884 = 2131165884;
    public static int INTEGER_2131165926 = 2131165926;
    public static int INTEGER_2131165932 = 2131165932;
    public static int INTEGER_2131166151 = 2131166151;
    public static int INTEGER_2131166161 = 2131166161;
    public static int INTEGER_2131166164 = 2131166164;
    public static int INTEGER_2131166173 = 2131166173;
    // The space above each organisation row of the sign-in flow's picker (LoginPickOrganizationFragment).
    public static int tokenSpacing = com.calvinor.android.R.dimen.token_spacing;
    public static int stream_list_item_spacing = com.calvinor.android.R.dimen.stream_list_item_spacing;
    // The space between a tag group's tags (TagGroupView).
    public static int tagGroupSpacing = com.calvinor.android.R.dimen.tag_group_spacing;
    // The markdown plugin's list bullets (markdown.render.MarkdownRenderer).
    public static int BULLET_WIDTH = com.calvinor.android.R.dimen.markdown_bullet_width;
    // The side of a QR code (qrcode.QrCodeRenderer).
    public static int qrCodeSize = com.calvinor.android.R.dimen.qr_code_size;
    // The space after a mention's icon (app.feed2.MentionUtils.formatMentions).
    public static int iconMargin = com.calvinor.android.R.dimen.mention_icon_margin;
    // A user directory row's height and vertical padding (UserProfileView).
    public static int userProfileMinHeight = com.calvinor.android.R.dimen.user_profile_min_height;
    public static int userProfileVerticalPadding = com.calvinor.android.R.dimen.user_profile_vertical_padding;
    // The start inset of the dividers between a profile's rows in list mode (ProfileDividerDecoration).
    public static int rv_list_item_card_padding_horizontal = com.calvinor.android.R.dimen.rv_list_item_card_padding_horizontal;
    // The start inset of the dividers between a profile's contact rows (ContactDividerItemDecoration), as its twin above.
    public static int C = com.calvinor.android.R.dimen.rv_list_item_card_padding_horizontal;
    // A profile's organisation chart: a row's height, and where and how thick its connector lines are drawn (OrganizationChartItemView, OrganizationChartItemIndentationView).
    public static int organizationChartItemMinHeight = com.calvinor.android.R.dimen.organization_chart_item_min_height;
    public static int indentationTopOffset = com.calvinor.android.R.dimen.indentation_top_offset;
    public static int indentationLineWidth = com.calvinor.android.R.dimen.indentation_line_width;
    // The customer's logo in the home screen's toolbar (CustomerLogoBinder).
    public static int LOGO_WIDTH = com.calvinor.android.R.dimen.customer_logo_width;
    public static int LOGO_HEIGHT = com.calvinor.android.R.dimen.customer_logo_height;
    // The space between the community filter's tag rows (CommunityFilterTagFragment).
    public static int list_item_spacing = com.calvinor.android.R.dimen.list_item_spacing;
    public static int listItemSpacing = com.calvinor.android.R.dimen.list_item_spacing;
    // The space between the modules of an explore module row (FeatureModulesViewHolder).
    public static int moduleItemSpacing = com.calvinor.android.R.dimen.module_item_spacing;
    // The news streams' card corners and list rows (contentlegacy.widget).
    public static int thumbnailCornerRadius = com.calvinor.android.R.dimen.stream_thumbnail_corner_radius;
    public static int itemMinHeight = com.calvinor.android.R.dimen.stream_item_min_height;
    public static int itemVerticalPadding = com.calvinor.android.R.dimen.stream_item_vertical_padding;
    public static int stateful_button_min_height = com.calvinor.android.R.dimen.stateful_button_min_height;
    // An attached document's row height, and the compact one (attachment.widget.DocumentFileView).
    public static int documentFileMinHeight = com.calvinor.android.R.dimen.document_file_min_height;
    public static int documentFileCompactMinHeight = com.calvinor.android.R.dimen.document_file_compact_min_height;
    // The gap between two attached videos (attachment.widget.VideoFilesListView).
    public static int video_file_spacing = com.calvinor.android.R.dimen.video_file_spacing;
    // The NEW badge's label size (widget.InitialsDrawable, which NewBadgeImageView draws).
    public static int initialsTextSize = com.calvinor.android.R.dimen.new_badge_text_size;
}
