/*
 * a returns a painter's intrinsic size, held in state remembered per painter instance. When the
 * painter is a c_2, the latest non-null b() from its collected u() state overwrites that size. b
 * turns a link into an i_2 through a chain started from the current Context.
 */
package markdown.coil3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import ha.c_2
import ha.r_2
import ua.f_2
import markdown2.i_2
import markdown2.j_2

object Coil3ImageTransformerImpl : j_2 {

    @Composable
    override fun a(painter: Painter): Size {
        val intrinsicSize = remember(painter) {
            mutableStateOf(painter.intrinsicSize)
        }

        if (painter is c_2) {
            val state = painter.u().collectAsState().value
            state.b()?.let { intrinsicSize.value = it.intrinsicSize }
        }

        return intrinsicSize.value
    }

    @Composable
    override fun b(link: String): i_2 = i_2(
        r_2.a(
            f_2.a_2(LocalContext.current)
                .c(link)
                .g(va.f_2.d)
                .a(),
        ),
    )
}
