/*
 * One-method contract turning a data object into another, given ApiFields options.
 */
package app.fetch;

import api.ApiFields;

public interface Mapper {
   Object map(Object data, ApiFields options);
}
