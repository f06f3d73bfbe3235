/*
 * Keeps an ordered list of LayoutItem objects, each reserving posSize() slots in a shared int
 * array and topSize() slots in a shared object array. push appends an item and advances pos and
 * top by its sizes, growing any array that would overflow, and StackWriter then fills the newest
 * item's object slots counting back from top. drain walks the items from first to last with a
 * FrameCursor whose running offsets give each item a view of its own slice, runs each one, and
 * then clears the stack. moveTopTo transfers the newest item, with its slots, onto another
 * ItemStack.
 */
package app.layout;

import app.measure.Applier;
import app.measure.PullRefresh;
import app.measure.TextCursor;
import app.util.ArrayOps;
import app.util.MathUtils;

public final class ItemStack extends StackBase {
    /**
     * Items in push order; only indexes below count are live.
     */
    public LayoutItem[] items = new LayoutItem[16];
    /**
     * Int slots of all items laid end to end; pos marks the end of the used part, and each item's
     * share is its posSize.
     */
    public int[] ints = new int[16];
    /**
     * Object slots of all items laid end to end; top marks the end of the used part, and each
     * item's share is its topSize.
     */
    public Object[] objects = new Object[16];
    public int count = 0;
    private int hidden = 0;
    public int pos = 0;
    public int top = 0;

    /**
     * Steps the size up from oldCapacity and passes that, with minCapacity, to MathUtils.atLeast;
     * push sets minCapacity to the exact slot count the new item needs.
     */
    private final int computeCapacity(int oldCapacity, int minCapacity) {
        int capacity = oldCapacity + MathUtils.capacityStep(oldCapacity, 1024);
        return MathUtils.atLeast(capacity, minCapacity);
    }

    /**
     * Called only from push when count equals items.length, so count here is the full current
     * capacity and every entry is copied.
     */
    private final void growItems() {
        int capacity = this.count;
        int newCap = capacity + MathUtils.capacityStep(capacity, 1024);
        LayoutItem[] newItems = new LayoutItem[newCap];
        System.arraycopy(this.items, 0, newItems, 0, this.count);
        this.items = newItems;
    }

    /**
     * Replaces ints with a larger array holding the first oldCapacity values; push passes the
     * current length, so every existing slot is kept.
     */
    private final void growInts(int oldCapacity, int minCapacity) {
        int capacity = computeCapacity(oldCapacity, minCapacity);
        int[] newData = new int[capacity];
        int[] oldData = this.ints;
        ArrayOps.copyInto(oldData, newData, 0, 0, oldCapacity);
        this.ints = newData;
    }

    /**
     * Same growth rule as growInts, applied to the object slots and copied with System.arraycopy.
     */
    private final void growObjects(int oldCapacity, int minCapacity) {
        int capacity = computeCapacity(oldCapacity, minCapacity);
        Object[] newData = new Object[capacity];
        Object[] oldData = this.objects;
        System.arraycopy(oldData, 0, newData, 0, oldCapacity);
        this.objects = newData;
    }

    public final void add(LayoutItem item) {
        push(item);
    }

    /**
     * All three arrays are checked before anything is written, so the item and its slot counts are
     * recorded together. Example: on an empty stack, an item with posSize 2 and topSize 1 leaves
     * count 1, pos 2 and top 1, owning ints[0..1] and objects[0]. The slots are not filled here;
     * StackWriter fills the object slots afterwards.
     */
    public final void push(LayoutItem item) {
        if (this.count == this.items.length) {
            growItems();
        }
        if (this.pos + item.posSize() > this.ints.length) {
            growInts(this.ints.length, this.pos + item.posSize());
        }
        if (this.top + item.topSize() > this.objects.length) {
            growObjects(this.objects.length, this.top + item.topSize());
        }
        LayoutItem[] itemArray = this.items;
        int i = this.count;
        this.count = i + 1;
        itemArray[i] = item;
        this.pos += item.posSize();
        this.top += item.topSize();
    }

    public final int size() {
        return this.count;
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final boolean isNotEmpty() {
        return size() != 0;
    }

    public final void popIfHidden(LayoutItem item) {
        int posSize = item.posSize();
        // Mask of the lowest posSize bits; zero when posSize is zero.
        if (this.hidden == ((posSize == 0 ? 0 : -1) >>> (32 - posSize))) {
            item.topSize();
        }
    }

    /**
     * Nulls the used object slots, 0 up to top, so the stack drops those references; items and
     * ints are left as they are, and count, pos and top at zero mark everything as free.
     */
    public final void clear() {
        this.count = 0;
        this.pos = 0;
        Object[] objectArray = this.objects;
        int i = this.top;
        ArrayOps.fill(objectArray, null, 0, i);
        this.top = 0;
    }

    /**
     * Runs every item once, oldest first, each seeing only its own slots through the FrameCursor,
     * then empties the stack; an empty stack is only cleared. count is read again on every
     * advance, so an item pushed while another is running would also be reached.
     */
    public final void drain(Applier applier, TextCursor cursor, PullRefresh pullRefresh) {
        if (!isNotEmpty()) {
            clear();
            return;
        }
        FrameCursor frame = new FrameCursor();
        while (true) {
            LayoutItem layoutItem = frame.currentItem();
            layoutItem.run(frame, applier, cursor, pullRefresh);
            if (!frame.advance()) {
                clear();
                return;
            }
        }
    }

    /**
     * Walks the stack front to back, keeping in posOffset and topOffset the sum of the sizes of
     * all items already passed, so get(0) and getInt(0) address the current item's first slots.
     * Example: with items of topSize 2 and 3, the second item's get(1) reads objects[2 + 1].
     */
    public final class FrameCursor implements FrameView {
        private int itemIndex;
        private int posOffset;
        private int topOffset;

        public FrameCursor() {
        }

        @Override
        public Object get(int index) {
            return ItemStack.this.objects[this.topOffset + index];
        }

        @Override
        public int getInt(int index) {
            return ItemStack.this.ints[this.posOffset + index];
        }

        public final LayoutItem currentItem() {
            return ItemStack.this.items[this.itemIndex];
        }

        /**
         * Adds the current item's sizes to the offsets before stepping past it; returns false once
         * no item is left, including when itemIndex already equals count.
         */
        public final boolean advance() {
            if (this.itemIndex >= ItemStack.this.count) {
                return false;
            }
            LayoutItem item = currentItem();
            this.posOffset += item.posSize();
            this.topOffset += item.topSize();
            this.itemIndex++;
            if (this.itemIndex < ItemStack.this.count) {
                return true;
            }
            return false;
        }
    }

    // Writes values into the object slots of the topmost item.
    public static abstract class StackWriter {
        public static ItemStack wrap(ItemStack stack) {
            return stack;
        }

        /**
         * Base index top minus the last item's topSize is the newest item's first object slot.
         * Example: with top 10 and topSize 3, writeOne(stack, 2, v) sets objects[9]. The stack
         * must not be empty, and only offsets below that topSize stay inside the item's own slots.
         */
        public static final void writeOne(ItemStack stack, int offset0, Object value0) {
            stack.objects[stack.top - stack.items[stack.count - 1].topSize() + offset0] = value0;
        }

        public static final void writeTwo(ItemStack stack, int offset0, Object value0, int offset1, Object value1) {
            int base = stack.top - stack.items[stack.count - 1].topSize();
            stack.objects[base + offset0] = value0;
            stack.objects[base + offset1] = value1;
        }

        public static final void writeThree(ItemStack stack, int offset0, Object value0, int offset1, Object value1, int offset2, Object value2) {
            int base = stack.top - stack.items[stack.count - 1].topSize();
            stack.objects[base + offset0] = value0;
            stack.objects[base + offset1] = value1;
            stack.objects[base + offset2] = value2;
        }

        public static final void writeFour(ItemStack stack, int offset0, Object value0, int offset1, Object value1, int offset2, Object value2, int offset3, Object value3) {
            int base = stack.top - stack.items[stack.count - 1].topSize();
            stack.objects[base + offset0] = value0;
            stack.objects[base + offset1] = value1;
            stack.objects[base + offset2] = value2;
            stack.objects[base + offset3] = value3;
        }
    }

    /**
     * Pops the newest item here and pushes it onto dest, then copies its object and int slots
     * across and shrinks top and pos here; this stack must not be empty. dest.objects is read only
     * after dest.push because push may replace that array, and dest.top already counts the item.
     * Example: topSize 2, this.top 7, dest.top 3: push makes dest.top 5, and objects[5..6] here go
     * to dest objects[3..4].
     */
    public final void moveTopTo(ItemStack dest) {
        LayoutItem[] itemArray = this.items;
        int i = this.count - 1;
        this.count = i;
        LayoutItem item = itemArray[i];
        // Nulls the vacated entry so this stack no longer refers to the moved item.
        this.items[this.count] = null;
        dest.push(item);
        Object[] source = this.objects;
        Object[] target = dest.objects;
        int i2 = dest.top - item.topSize();
        int i3 = this.top - item.topSize();
        System.arraycopy(source, i3, target, i2, this.top - i3);
        Object[] ownObjects = this.objects;
        int i4 = this.top;
        // Clears the moved object slots here so no references stay behind once the item belongs to
        // dest.
        ArrayOps.fill(ownObjects, null, i4 - item.topSize(), i4);
        // Copies the int range ending at this.pos, posSize long, into dest starting at dest.pos
        // minus posSize, the slots push just reserved there.
        ArrayOps.copyInto(this.ints, dest.ints, dest.pos - item.posSize(), this.pos - item.posSize(), this.pos);
        // top and pos shrink last, since the copies above locate the item's slots from their
        // current values.
        this.top -= item.topSize();
        this.pos -= item.posSize();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
