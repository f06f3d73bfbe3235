/*
 * Builds Supplier wrappers: memoize caches a delegate's first result, and constant returns a fixed
 * value. memoize picks the serializable variant when the delegate is Serializable. It returns a
 * delegate that is already memoizing as it is. Both memoizing variants use double-checked locking.
 * The first get runs the delegate once under a per-instance mutex and stores the result. Later
 * calls read the stored value without taking the lock.
 */
package splitter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class Suppliers {
    public static Supplier memoize(Supplier delegate) {
        // Example: memoize(memoize(s)) returns the same object as memoize(s), so wrappers never
        // stack.
        return ((delegate instanceof MemoizingSupplier) || (delegate instanceof SerializableMemoizingSupplier)) ? delegate : delegate instanceof Serializable ? new SerializableMemoizingSupplier(delegate) : new MemoizingSupplier(delegate);
    }

    public static Supplier constant(Object value) {
        return new ConstantSupplier(value);
    }

    private static class ConstantSupplier implements Supplier, Serializable {
        final Object instance;

        ConstantSupplier(Object instance) {
            this.instance = instance;
        }

        public boolean equals(Object other) {
            if (!(other instanceof ConstantSupplier)) {
                return false;
            }
            // Equality follows the wrapped values, and hashCode hashes the same value, so two
            // constants holding equal values agree on both.
            return ObjectEquality.equal(this.instance, ((ConstantSupplier) other).instance);
        }

        public Object get() {
            return this.instance;
        }

        public int hashCode() {
            return ObjectEquality.hash(this.instance);
        }

        public String toString() {
            return "Suppliers.ofInstance(" + this.instance + ")";
        }
    }

    static class MemoizingSupplier implements Supplier {
        // Sentinel delegate installed once the value has been computed.
        private static final Supplier THROWING = new Supplier() {
            public Object get() {
                return throwing();
            }
        };
        private Object value;

        private static Void throwing() {
            throw new IllegalStateException();
        }

        private final Object mutex = new Object();
        /**
         * Volatile, and it doubles as the done flag. value is written before delegate becomes
         * THROWING, so a thread that reads THROWING here also sees the stored value.
         */
        private volatile Supplier delegate;

        MemoizingSupplier(Supplier delegate) {
            this.delegate = (Supplier) Preconditions.checkNotNull(delegate);
        }

        public Object get() {
            Supplier d = this.delegate;
            Supplier t = THROWING;
            if (d != t) {
                Object lock = this.mutex;
                synchronized (lock) {
                    // Checked again under the lock because another thread may have computed the
                    // value while this one waited.
                    if (this.delegate != t) {
                        Object newValue = this.delegate.get();
                        this.value = newValue;
                        // Drops the reference to the original supplier. THROWING is never called,
                        // because get tests for it before calling the delegate.
                        this.delegate = t;
                        return newValue;
                    }
                }
            }
            // Lock-free path taken after the first computation.
            return Nullness.uncheckedCast(this.value);
        }

        public String toString() {
            Object d = this.delegate;
            return "Suppliers.memoize(" + (d == THROWING ? "<supplier that returned " + this.value + ">" : d) + ")";
        }
    }

    static class SerializableMemoizingSupplier implements Supplier, Serializable {
        final Supplier delegate;
        /**
         * Transient and rebuilt in readObject; without that, a deserialized instance would
         * synchronize on null.
         */
        private transient Object mutex = new Object();
        /**
         * Not serialized, so a deserialized copy calls the delegate again on its first get.
         */
        transient volatile boolean initialized;
        transient Object value;

        SerializableMemoizingSupplier(Supplier delegate) {
            this.delegate = (Supplier) Preconditions.checkNotNull(delegate);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            this.mutex = new Object();
        }

        public Object get() {
            if (!this.initialized) {
                Object lock = this.mutex;
                synchronized (lock) {
                    if (!this.initialized) {
                        Object t = this.delegate.get();
                        this.value = t;
                        // Set after value, so the volatile write publishes the value to threads
                        // that check initialized without the lock.
                        this.initialized = true;
                        return t;
                    }
                }
            }
            return Nullness.uncheckedCast(this.value);
        }

        public String toString() {
            // Shows the cached value once computed, otherwise the delegate.
            return "Suppliers.memoize(" + (this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate) + ")";
        }
    }
}
