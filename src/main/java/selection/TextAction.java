package selection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enumeration of text action that can be performed on the current text selection.
 */
public enum TextAction {

	/**
	 * Codes run from 0 in declaration order. Reordering or inserting constants changes the codes
	 * that callers may compare against.
	 */
	Copy(0),
	Paste(1),
	Cut(2),
	SelectAll(3),
	Autofill(4);

	/**
	 * This is built once from values(), so it holds the constants in declaration order.
	 */
	private static final EnumEntries<TextAction> valuesLookup = EnumEntriesKt.enumEntries(values());

    /**
     * Code for this {@link TextAction}.
     */
    private final int code;

	private final int systemCode;

	TextAction(int code) {
		this.code = code;
		// The system code is always equal to the code, because the constructor takes only one
		// value.
		this.systemCode = code;
	}

    /**
     * Fetches the code for this {@link TextAction}.
     */
    public final int getCode() {
        return code;
    }

	public final int getSystemCode() {
		return systemCode;
	}

    /**
     * Fetches the string resource of the label for this {@link TextAction}.
     */
    public final int getLabelResId() {
		switch (this) {
			case Copy:
				return android.R.string.copy;
			case Paste:
				return android.R.string.paste;
			case Cut:
				return android.R.string.cut;
			case SelectAll:
				return android.R.string.selectAll;
			case Autofill:
				return android.R.string.autofill;
		}
		// This is reached only if a constant is added without a case in the switch above.
		throw new NoWhenBranchMatchedException();
    }
}
