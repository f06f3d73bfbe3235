/*
 * Another runtime-retained, memberless marker annotation, readable through reflection at run time.
 */
package chat.api2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChatInternalMarker {}
