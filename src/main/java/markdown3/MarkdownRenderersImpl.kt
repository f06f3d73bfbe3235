/*
 * Plain implementation of MarkdownRenderers that holds one r_2 per markdown element kind plus an
 * optional s_2, all passed in through the constructor and exposed unchanged. It has no logic of
 * its own; createRenderers builds it and fills any omitted argument with a MarkdownComponent
 * default.
 */
package markdown3

import app.core.fn.r_2
import app.core.fn.s_2

internal class MarkdownRenderersImpl(
    override val text: r_2,
    override val eol: r_2,
    override val codeFence: r_2,
    override val codeBlock: r_2,
    override val heading1: r_2,
    override val heading2: r_2,
    override val heading3: r_2,
    override val heading4: r_2,
    override val heading5: r_2,
    override val heading6: r_2,
    override val setextHeading1: r_2,
    override val setextHeading2: r_2,
    override val blockQuote: r_2,
    override val paragraph: r_2,
    override val orderedList: r_2,
    override val unorderedList: r_2,
    override val image: r_2,
    override val linkDefinition: r_2,
    override val horizontalRule: r_2,
    override val table: r_2,
    override val styles: s_2?
) : MarkdownRenderers
