/*
 * A source of field data that exposes a rule and a serializer.
 */
package fielddef;

public interface FieldSource {
    r81.e_2 getRule();
    
    s81.p_2 getSerializer();
}
