package app.crypto;

import java.util.Arrays;

import com.google.crypto.tink.subtle.Hex;

/**
 *
 * Class containing a list of bytes
 */
public final class Bytes {

    /**
     * Copied in on construction and copied out by toByteArray, so changes to those arrays never
     * reach this one.
     */
    private final byte[] bytes;

    /**
     * Create a new instance containing a copy of {@code length} bytes from the {@code array} given, starting at {@code offset}.
     */
    private Bytes(byte[] array, int offset, int length) {
        this.bytes = new byte[length];
        // An out-of-range offset or length makes arraycopy throw IndexOutOfBoundsException; a
        // negative length fails earlier with NegativeArraySizeException.
        System.arraycopy(array, offset, bytes, 0, length);
    }

    public static Bytes of(byte[] bytes) {
        if (bytes == null) throw new NullPointerException("data must be non-null");
        // An empty array gives an instance of size 0.
        return ofRange(bytes, 0, bytes.length);
    }

    /**
     * Create a new instance containing {@code length} bytes from {@code bytes} starting at {@code offset}.
     */
    public static Bytes ofRange(byte[] bytes, int offset, int length) {
        if (bytes == null) throw new NullPointerException("data must be non-null");
        return new Bytes(bytes, offset, length);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        // A fresh copy on every call, so writes to the returned array do not affect this instance.
        byte[] arr = new byte[bytes.length];
        System.arraycopy(bytes, 0, arr, 0, bytes.length);
        return arr;
    }

    @Override
    public boolean equals(Object other) {
        // Null and non-Bytes arguments both return false.
        if (!(other instanceof Bytes))
            return false;
        return Arrays.equals(((Bytes) other).bytes, this.bytes); // Take note; Arrays#equals compares content.
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes); // Take note: Arrays#hashCode hashes the content.
    }

    @Override
    public String toString() {
        return "Bytes(" + Hex.encode(bytes) + ")";
    }
}
