/*
 * Offers two entry points for markdown components: pulling plain text out of a component model,
 * and assembling a MarkdownRenderers from per-element values with defaults.
 */
package markdown3

import app.core.fn.r_2
import app.core.fn.s_2
import markdown.utils.getNodeText

/**
 * Delegates to getNodeText, passing the model's content string as the source the node is read
 * from.
 */
fun MarkdownComponentModel.extractText(): String {
    return node.getNodeText(content)
}

/**
 * Each argument defaults to the matching MarkdownComponent factory, so callers override only the
 * elements they change; for example, createRenderers(paragraph = custom) keeps every other
 * default. Kotlin evaluates default expressions on each call, so the factories run again every
 * time an argument is omitted.
 */
fun createRenderers(
    text: r_2 = MarkdownComponent.text(),
    eol: r_2 = MarkdownComponent.eol(),
    codeFence: r_2 = MarkdownComponent.codeFence(),
    codeBlock: r_2 = MarkdownComponent.codeBlock(),
    heading1: r_2 = MarkdownComponent.heading1(),
    heading2: r_2 = MarkdownComponent.heading2(),
    heading3: r_2 = MarkdownComponent.heading3(),
    heading4: r_2 = MarkdownComponent.heading4(),
    heading5: r_2 = MarkdownComponent.heading5(),
    heading6: r_2 = MarkdownComponent.heading6(),
    setextHeading1: r_2 = MarkdownComponent.setextHeading1(),
    setextHeading2: r_2 = MarkdownComponent.setextHeading2(),
    blockQuote: r_2 = MarkdownComponent.blockQuote(),
    paragraph: r_2 = MarkdownComponent.paragraph(),
    orderedList: r_2 = MarkdownComponent.orderedList(),
    unorderedList: r_2 = MarkdownComponent.unorderedList(),
    image: r_2 = MarkdownComponent.image(),
    linkDefinition: r_2 = MarkdownComponent.linkDefinition(),
    horizontalRule: r_2 = MarkdownComponent.horizontalRule(),
    table: r_2 = MarkdownComponent.table(),
    styles: s_2? = MarkdownComponent.styles()
): MarkdownRenderers {
    // Named arguments keep the twenty r_2 values, all of one type, from being swapped by position.
    return MarkdownRenderersImpl(
        text = text,
        eol = eol,
        codeFence = codeFence,
        codeBlock = codeBlock,
        heading1 = heading1,
        heading2 = heading2,
        heading3 = heading3,
        heading4 = heading4,
        heading5 = heading5,
        heading6 = heading6,
        setextHeading1 = setextHeading1,
        setextHeading2 = setextHeading2,
        blockQuote = blockQuote,
        paragraph = paragraph,
        orderedList = orderedList,
        unorderedList = unorderedList,
        image = image,
        linkDefinition = linkDefinition,
        horizontalRule = horizontalRule,
        table = table,
        styles = styles
    )
}
