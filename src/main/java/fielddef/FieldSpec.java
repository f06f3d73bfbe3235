/*
 * Pairs a field definition with the rule and serializer used for it.
 */
package fielddef;

public interface FieldSpec {
    FieldDefinition getField();

    r81.e_2 getRule();

    s81.p_2 getSerializer();
}
