/*
 * Holds an int fixed at construction; nothing in the class changes it afterward.
 */
package app.model;

public final class Counter {
    private int value;

    public Counter(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
