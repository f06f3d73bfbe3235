package res;

import com.calvinor.android.R;

/**
 * Layout ids of the chat screens' views (the chat user row, the conversation).
 */
public abstract class Layouts {
    public static int view_chat_user = R.layout.view_chat_user;
    public static int item_chat_user = R.layout.item_chat_user;
    public static int fragmentConversation = R.layout.fragment_conversation;
    public static int conversationEmpty = R.layout.conversation_empty;
    public static int view_conversation_title = R.layout.view_conversation_title;
    public static int item_chat_message = R.layout.item_chat_message;
    public static int item_chat_channel = R.layout.item_chat_channel;
    // An attached document's row and one row of their list (attachment.widget.DocumentFileView).
    public static int widget_condensed_attachment_url = R.layout.widget_condensed_attachment_url;
    public static int list_item_condensed_attachment_document = R.layout.list_item_condensed_attachment_document;
}
