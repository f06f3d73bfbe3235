/*
 * Checks data against a field, reachable through its accessor.
 */
package fielddef;

public interface FieldValidator {
    FieldValueAccessor getField();
    
    boolean isValid(Object data);
}
