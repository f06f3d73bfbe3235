package fido.extensions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base for option types that are parcelled through AbstractSafeParcelable.
 */
public abstract class AbstractExtension extends AbstractSafeParcelable {
    public AbstractExtension() {
    }
}
