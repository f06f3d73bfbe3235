/*
 * Function object that casts its input to l2_2 and maps it through AccountLocalDataSource.map; a
 * non-l2_2 input throws ClassCastException.
 */
package mapping3;

import app.core.fn.l_2;

import k71.l2_2;

/*default*/ class ContentMapper implements l_2 {

    public static final ContentMapper instance = new ContentMapper();

    public ContentMapper() {
    }

    @Override
    public Object invoke(Object p1) {
        return AccountLocalDataSource.map((l2_2) p1);
    }
}
