/*
 * Enumerates the API versions, each holding a fixed string that getValue returns; entries lists
 * the constants in declaration order.
 */
package api.client;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApiVersion {
    None(""),
    V1("v1"),
    V2("v2");
    
    private static final EnumEntries<ApiVersion> entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    private ApiVersion(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
