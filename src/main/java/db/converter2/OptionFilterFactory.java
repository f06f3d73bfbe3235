/*
 * Builds a new DbStreamPage.Adapter on each call, wrapping the column adapter from
 * SerializedColumnAdapterSix.getSafeInt().
 */
package db.converter2;

import app.converters3.SerializedColumnAdapterSix;
import app.db.stream.DbStreamPage;

public abstract class OptionFilterFactory {
    public static final DbStreamPage.Adapter optionFilterStreamPageAdapter() {
        return new DbStreamPage.Adapter(SerializedColumnAdapterSix.getSafeInt());
    }
}
