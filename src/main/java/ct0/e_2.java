package ct0;

public interface e_2 {
    /**
     * Binder that sets a String through c and a Long through d at an index.
     */
    void c(int index, String value);

    void d(int index, Long value);
}
