/*
 * Describes a field by its name, default value, accessor and validator.
 */
package fielddef;

public interface FieldDefinition {
    String getName();
    
    Object getDefaultValue();
    
    FieldValueAccessor getField();
    
    FieldValidator getValidator();
}
