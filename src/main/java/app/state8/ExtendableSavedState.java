/*
 * Parcelable view saved state that carries, along with the parent state, a map from string keys to
 * Bundles. writeToParcel writes the parent state, the entry count, all keys as a string array, and
 * then all Bundles as a typed array in the same index order. The private Parcel constructor reads
 * them back in exactly that order and rebuilds the map by pairing keys[i] with states[i]. Both
 * CREATOR overloads route to that constructor.
 */
package app.state8;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that keeps a {@code Bundle} per string key.
 */
public class ExtendableSavedState extends AbsSavedState {

    /**
     * Public and mutable: callers put their Bundles here before the state is written, and read
     * them after it is restored.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count must be read first because both arrays below are sized from it. Reading out of
        // order would misalign every later field.
        final int size = in.readInt();
        final String[] keys = new String[size];
        // readStringArray fills an array that must already be the length that was written, which
        // is why the size is read before this call.
        in.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        // The keys were unique in the written map, so each put adds a new entry. For example,
        // {"a"→b1, "b"→b2} restores as two entries.
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // For {"a"→b1, "b"→b2} this writes 2, then ["a","b"], then [b1,b2]. The constructor
        // depends on exactly this sequence.
        final int size = states.size();
        dest.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        // The Bundles are written with flags 0, not with the flags passed into this method.
        dest.writeTypedArray(states, 0);
    }

    public static final Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {

                @Override
                public ExtendableSavedState createFromParcel(Parcel source) {
                    // With no loader supplied, null is passed so AbsSavedState chooses how to read
                    // the parent state.
                    return new ExtendableSavedState(source, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new ExtendableSavedState(source, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }

            };
}
