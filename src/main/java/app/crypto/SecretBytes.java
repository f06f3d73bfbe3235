/*
 * Holds key material that can only be created by presenting a SecretKeyAccess token. The bytes are
 * copied into a Bytes on creation, and only their length is exposed.
 */
package app.crypto;

import com.google.crypto.tink.SecretKeyAccess;

/**
 *
 * Immutable opaque data class containing {@code Bytes}.
 */
public final class SecretBytes {

    private final Bytes bytes;

    private SecretBytes(Bytes bytes) {
        this.bytes = bytes;
    }

    /**
     * The access token is checked before the bytes, so a null token throws even when the bytes are
     * also null. Null bytes then throw inside Bytes.of.
     */
    public static SecretBytes fromBytes(byte[] bytes, SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) throw new NullPointerException("SecretKeyAccess required");
        return new SecretBytes(Bytes.of(bytes));
    }

    // Getter

    public int size() { return this.bytes.size(); }
}
