/*
 * Holds the one-column projection naming the mandatory-read content id, returned by a static
 * getter.
 */
package app.offline.sync;

public abstract class MandatoryReadColumns
{
    public static final String[] getMandatoryReadContentIds() {
        return MandatoryReadColumns.mandatoryReadContentIds;
    }
    
    private static final String[] mandatoryReadContentIds = { "widget_mandatory_read_content_id" };
}
