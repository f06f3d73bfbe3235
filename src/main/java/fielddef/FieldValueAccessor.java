/*
 * Reads and writes a field's value on a data object.
 */
package fielddef;

public interface FieldValueAccessor extends s81.a_2 {

    Object getValue(Object data);

    Object setValue(Object data);

    /**
     * Requirement utility for field values
     */
    abstract class Requirements {

    /**
     * Returns the accessor's value for subject. If that value is null, it throws
     * IllegalStateException naming the field, so callers never receive null.
     */
    public static Object require(FieldValueAccessor accessor, Object subject) {

        Object value = accessor.getValue(subject);

        if (value == null) {
            throw new IllegalStateException("Field " + accessor.getName() + " is not set");
        }

        return value;
    }
    }
}
