/*
 * Gives the chat screens' code one place to read R view ids under its own names, grouped by view:
 * the chat user row, the conversation screen and its title bar, the message row and the channel
 * row. Each field copies its R.id constant when the class is first loaded.
 */
package res;

import com.calvinor.android.R;

/**
 * View ids of the chat screens' views (the chat user row, the conversation).
 */
public abstract class Ids {
    public static int chat_user_name = R.id.chat_user_name;
    public static int chat_user_subtitle = R.id.chat_user_subtitle;
    public static int chat_user_checkbox = R.id.chat_user_checkbox;
    public static int chat_user_action = R.id.chat_user_action;
    public static int chat_user_thumbnail = R.id.chat_user_thumbnail;
    public static int toolbar = R.id.toolbar;
    /**
     * Holds conversation_title_view, which is a different id from the conversation_title held
     * further down, so the two fields point at different views.
     */
    public static int conversationTitle = R.id.conversation_title_view;
    public static int attachmentProgress = R.id.attachment_progress;
    public static int container = R.id.container;
    public static int statefulView = R.id.stateful_view;
    public static int inputField = R.id.input_field;
    public static int sendMessageButton = R.id.send_message_button;
    public static int attachmentButton = R.id.attachment_button;
    public static int conversationRecyclerView = R.id.conversation_recycler_view;
    public static int attachmentRecyclerView = R.id.attachment_recycler_view;
    public static int attachmentFile = R.id.attachment_file;
    public static int optionsMenuItem = R.id.options_menu_item;
    /**
     * The ids inside the conversation title view, as opposed to the view itself.
     */
    public static int conversation_title = R.id.conversation_title;
    public static int conversation_subtitle = R.id.conversation_subtitle;
    public static int conversation_extra = R.id.conversation_extra;
    public static int conversation_avatar = R.id.conversation_avatar;
    /**
     * The message row's ids, from sender name to attachments; the channel row's ids follow from
     * chat_channel_title.
     */
    public static int message_sender_name = R.id.message_sender_name;
    public static int message_text = R.id.message_text;
    public static int message_state = R.id.message_state;
    public static int message_time = R.id.message_time;
    public static int message_date = R.id.message_date;
    public static int message_attachments = R.id.message_attachments;
    public static int chat_channel_title = R.id.chat_channel_title;
    public static int chat_channel_time = R.id.chat_channel_time;
    public static int chat_channel_last_message = R.id.chat_channel_last_message;
}
