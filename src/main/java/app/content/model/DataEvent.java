package app.content.model;

/**
 * List event that carries loaded data
 */
public final class DataEvent extends ListEvent {

    private final String data;

    /**
     * The data is stored as given; null is allowed.
     */
    public DataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
