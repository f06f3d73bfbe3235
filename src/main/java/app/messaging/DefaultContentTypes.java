/*
 * Builds one list of COMMUNITY, CONTENT and POST, in that order, at class load; the getter returns
 * that same list instance on every call.
 */
package app.messaging;

import app.resource.SubjectType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultContentTypes {
    private static final List defaultTypes = CollectionsKt.listOf(new SubjectType[]{SubjectType.COMMUNITY, SubjectType.CONTENT, SubjectType.POST});

    public static final List getDefaultTypes() {
        return defaultTypes;
    }
}
