package app.content13;

public interface Identified {
    /**
     * This interface sets no rule on null or on the format of the id.
     */
    String getId();
}
