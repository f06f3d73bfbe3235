/*
 * Builds one i_2 from width and height, passes it to G, then calls v with e_2.INEXACT.
 */
package app.helpers

import aa.i_2.a_2
import ba.c_2
import ba.e_2
import ba.i_2

fun a_2.resizeTo(width: c_2, height: c_2): a_2 {
	return G(i_2(width, height)).v(e_2.INEXACT)
}
