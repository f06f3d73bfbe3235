/*
 * Composable helpers that build an i_2 value lazily and hand it to qs0.a. AsyncImage wraps a data
 * lambda in a builder lambda. AsyncImageWithRequest then wraps that lambda twice more: once to
 * rebuild it through the theme's asset transformer, and once to add header pairs from the theme's
 * header provider. None of the wrappers run until qs0.a invokes the final lambda. The file also
 * has an initials gradient and a layout-direction mirror modifier.
 */
package app.image.compose

import aa.i_2
import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.LayoutDirection
import color.adjustColor
import design.R
import image.ImageAssetTransformer
import image.ImageHeaderProvider
import theme.AppTheme

@Composable
fun AsyncImage(
    data: () -> Any?,
    modifier: Modifier = Modifier,
    contentScale: rs0.a_2 = rs0.a {},
    fallback: (() -> i_2.b_2)? = null,
    imageOptions: os0.k_2 = os0.k_2(),
    onLoading: (qs0.b_2) -> Unit = {},
    placeholder: l1.d_2? = null,
    error: @Composable (BoxScope.(qs0.b_2) -> Unit)? = null,
    success: @Composable (BoxScope.(qs0.b_2, l1.d_2) -> Unit)? = null,
    extra: @Composable (BoxScope.(qs0.b_2) -> Unit)? = null,
) {
    val context = LocalContext.current
    AsyncImageWithRequest(
        imageRequest = data.asImageRequest(context) {
            // The fallback lambda runs inside the builder block, so it is called again on every
            // build; a null fallback passes null to p.
            p(fallback?.invoke())
        },
        modifier = modifier,
        contentScale = contentScale,
        imageOptions = imageOptions,
        onLoading = onLoading,
        placeholder = placeholder,
        error = error,
        success = success,
        extra = extra,
    )
}

@Composable
fun AsyncImageWithRequest(
    imageRequest: () -> i_2,
    modifier: Modifier = Modifier,
    contentScale: rs0.a_2 = rs0.a {},
    imageOptions: os0.k_2 = os0.k_2(),
    onLoading: (qs0.b_2) -> Unit = {},
    placeholder: l1.d_2? = null,
    error: @Composable (BoxScope.(qs0.b_2) -> Unit)? = null,
    success: @Composable (BoxScope.(qs0.b_2, l1.d_2) -> Unit)? = null,
    extra: @Composable (BoxScope.(qs0.b_2) -> Unit)? = null,
) {
    val context = LocalContext.current
    // convertUrl wraps first, so on invocation the transform runs before the header lookup, and
    // headers are keyed by the transformed m() value.
    val requestWithHeaders = imageRequest
        .convertUrl(context, AppTheme.imageAssetTransformer)
        .provideHeaders(LocalContext.current, AppTheme.imageHeaderProvider)
    // The loader is passed as an unevaluated lambda, so qs0.a decides when rememberImageLoader is
    // called.
    qs0.a(
        requestWithHeaders,
        modifier,
        { rememberImageLoader(imageLoaderConfig()) },
        contentScale,
        imageOptions,
        onLoading,
        placeholder,
        error,
        success,
        extra,
    )
}

@Composable
fun createInitialsPlaceholder(initials: String): Brush {
    val context = LocalContext.current
    val resources = context.resources
    val colors = resources.getIntArray(R.array.initials_colors)
    // The same initials always map to the same palette entry.
    val colorId = colors[kotlin.math.abs(initials.hashCode()) % colors.size]
    // The gradient runs from the palette color adjusted by 1.3 to the same color adjusted by 0.7.
    return Brush.linearGradient(
        colors = listOf(
            Color(adjustColor(colorId, 1.3f)),
            Color(adjustColor(colorId, 0.7f)),
        )
    )
}

/**
 * Ltr keeps scaleX at 1f; any other direction flips the content horizontally with -1f, and the
 * vertical scale is unchanged.
 */
fun Modifier.mirrorForLayoutDirection(
    layoutDirection: LayoutDirection,
): Modifier = scale(
    scaleX = if (layoutDirection == LayoutDirection.Ltr) 1f else -1f,
    scaleY = 1f,
)

private fun applyHeaders(
    request: i_2,
    context: Context,
    imageHeaderProvider: ImageHeaderProvider,
): i_2 {
    val builder = request.Q(context)
    // An empty header map adds no pairs, and the request is still rebuilt.
    val headers = imageHeaderProvider.getHeaders(request.m().toString())
    headers.forEach { (key, value) ->
        builder.a(key, value)
    }
    return builder.c()
}

/**
 * The receiver is invoked again each time the returned lambda runs; nothing is cached between
 * calls.
 */
private fun (() -> i_2).provideHeaders(
    context: Context,
    imageHeaderProvider: ImageHeaderProvider,
): () -> i_2 = {
    applyHeaders(
        request = invoke(),
        context = context,
        imageHeaderProvider = imageHeaderProvider,
    )
}

private fun (() -> Any?).asImageRequest(
    context: Context,
    block: i_2.a_2.() -> Unit,
): () -> i_2 = {
    buildImageRequest(
        data = invoke(),
        context = context,
        block = block,
    )
}

private fun buildImageRequest(
    data: Any?,
    context: Context,
    block: i_2.a_2.() -> Unit,
): i_2 {
    // The caller's block runs after f(data), on the same builder, before c() finishes it.
    val request = i_2.a_2(context).f(data)
    block(request)
    return request.c()
}

private fun applyTransformer(
    request: i_2,
    context: Context,
    imageAssetTransformer: ImageAssetTransformer,
): i_2 {
    // The rebuilt value keeps everything from Q(context) except f, which is replaced with the
    // transformed m().
    return request.Q(context).f(imageAssetTransformer.transform(request.m())).c()
}

private fun (() -> i_2).convertUrl(
    context: Context,
    imageAssetTransformer: ImageAssetTransformer,
): () -> i_2 = {
    applyTransformer(
        request = invoke(),
        context = context,
        imageAssetTransformer = imageAssetTransformer,
    )
}
