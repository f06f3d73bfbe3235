package app.di3;

/**
 * Extra binding type that only combines the interfaces it implements.
 */
public abstract class ExtraBindings implements zt0.e_2, du0.c_2.c_3, gu0.a_2 {
}
