package app.messaging;

import app.resource.SubjectType;

import java.util.List;

import t41.x_2;

public abstract class DefaultContentTypes {
    /**
     * Built once and shared by every caller, so callers see the same list object.
     */
    private static final List defaultTypes = x_2.q(new SubjectType[]{SubjectType.COMMUNITY, SubjectType.CONTENT, SubjectType.POST});

    public static final List getDefaultTypes() {
        return defaultTypes;
    }
}
