package chat.reaction;

public enum ReplyMode {
    SHOW_IN_CHAT,
    QUOTE;

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final z41.a_2 ENTRIES = z41.b_2.a(values());

}
