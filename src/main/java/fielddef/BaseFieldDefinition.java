/*
 * Base field definition whose text form combines the name and default value.
 */
package fielddef;

public abstract class BaseFieldDefinition implements FieldDefinition {
    
    @Override
    public String toString() {
        
        return "The field " + getName() + " (default value is " + getDefaultValue() + ")";
    }
}
