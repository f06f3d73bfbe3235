/*
 * Holds two static values made once at class load, each getter returning the same instance: a
 * logger from x31.a_2.a named after the content-negotiation plugin class, and a set of class
 * references.
 */
package app.ktor.negotiation;

import io.ktor.utils.io.f_2;

import java.util.Set;

import kotlin.jvm.internal.Reflection;

import n31.w_2;

import t41.f1_2;

public abstract class ContentNegotiationDefaults {

    private static final eb1.c_2 logger = x31.a_2.a("io.ktor.client.plugins.contentnegotiation.ContentNegotiation");
    /**
     * Five class references go to f1_2.i: byte[], String, w_2, f_2 and p31.c_2.
     */
    private static final Set ignoredTypes = f1_2.i(new n51.d_2[]{Reflection.getOrCreateKotlinClass(byte[].class),
            Reflection.getOrCreateKotlinClass(String.class), Reflection.getOrCreateKotlinClass(w_2.class),
            Reflection.getOrCreateKotlinClass(f_2.class), Reflection.getOrCreateKotlinClass(p31.c_2.class)});

    public static final eb1.c_2 getLogger() {
        return logger;
    }

    public static final Set getIgnoredTypes() {
        return ignoredTypes;
    }
}
