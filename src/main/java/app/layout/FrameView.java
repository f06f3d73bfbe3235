package app.layout;

// Read access to the object and int slots of one frame.
public interface FrameView {
    /**
     * Indexes count from the current frame's first slot, not from the start of the backing array.
     */
    Object get(int index);

    int getInt(int index);
}
