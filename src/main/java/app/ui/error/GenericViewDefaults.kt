package app.ui.error

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The fixed size of GenericView's simple icon. */
internal object IconDefaults {
    val simpleSize = 48.dp
}

/** The line height of GenericView's subtitle. */
internal object TextDefaults {
    val subtitleLineHeight = 20.sp
}
