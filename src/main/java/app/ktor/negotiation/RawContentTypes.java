/*
 * Holds one static set built by f1_2.g from only the InputStream class reference; getRawTypes
 * returns that same instance.
 */
package app.ktor.negotiation;

import java.io.InputStream;
import java.util.Set;

import kotlin.jvm.internal.Reflection;

import t41.f1_2;

public abstract class RawContentTypes {

    private static final Set rawTypes = f1_2.g(new n51.d_2[]{Reflection.getOrCreateKotlinClass(InputStream.class)});

    public static final Set getRawTypes() {
        return rawTypes;
    }

}
