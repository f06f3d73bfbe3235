/*
 * Holds six literal int ids in public static fields that are not final and can be reassigned at
 * runtime.
 */
package app.di3;

/** Id store class. */
public abstract class DimenResourceIds {
    
    public static int DIMEN_a = 2131886080;
    
    public static int DIMEN_b = 2131886083;
    
    public static int DIMEN_c = 2131886084;
    
    public static int DIMEN_d = 2131886085;
    
    public static int DIMEN_e = 2131886086;
    
    public static int DIMEN_f = 2131886087;
    
}
