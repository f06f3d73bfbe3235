/*
 * Parser block for a header whose text line is followed by an underline line. At the end of the
 * text line it finishes the text as header content, records the underline as a token node, and
 * picks the header style from the underline's first character. The element type it reports depends
 * on reduce having run, since mode starts as the equals style.
 */
package app.state.production

import blocks.Block
import blocks.ProductionBase
import constraints.TaConstraints
import elements.ElementType
import elements.ElementTypes
import elements.TokenTypes
import nodes.Productions
import parsing.Position
import parsing.ProductionHolder

class ProductionStateHandler(myConstraints: TaConstraints, private val productionHolder: ProductionHolder) : ProductionBase(myConstraints, productionHolder.newMarker()) {
    /**
     * A second marker taken from the holder, separate from the one given to the base class; reduce
     * finishes it as HEADER_CONTENT.
     */
    private val holderState = productionHolder.newMarker()

    override fun isAtEnd(pos: Position.Cursor): Boolean {
        return pos.lineOffset() == -1
    }

    override fun allowsEmpty(): Boolean {
        return false
    }

    override fun positionIndex(pos: Position.Cursor): Int {
        return pos.nextOffset()
    }

    private var mode: ElementType = ElementTypes.EQUALS_HEADER
    protected override fun reduce(pos: Position.Cursor, currentConstraints: TaConstraints): Block.Result {
        // Work happens only at the end of a line, where lineOffset is -1; anywhere else the block
        // cancels.
        if (pos.lineOffset() != -1) return Block.Result.cancel()

        // With no following line, the block drops both closings and propagates the event.
        pos.nextLineStart()?.let { id ->
            val key = pos.forward(id)
            // A dash underline switches the header to its second style
            if(key?.currentChar() == '-'){
                mode = ElementTypes.DASH_HEADER
            }
            // The underline node starts at the forwarded position, or at the current offset if
            // forward gave null, and ends at nextOffset.
            val parsedModel = key?.offset() ?: pos.offset()
            val state = if (mode == ElementTypes.DASH_HEADER) TokenTypes.DASH_UNDERLINE else TokenTypes.EQUALS_UNDERLINE
            holderState.finish(TokenTypes.HEADER_CONTENT)
            productionHolder.addProductions(
                listOf(
                    Productions.Node(
                        IntRange(
                            parsedModel,
                            pos.nextOffset()
                        ),
                        state
                    )
                )
            )

            scheduleAt(pos.nextOffset(), Block.Result.proceed())
            return Block.Result.cancel()
        } ?: return Block.Result(
            Block.ClosingAction.DROP,
            Block.ClosingAction.DROP,
            Block.EventAction.PROPAGATE,
        )
    }

    override fun doneResult(): Block.ClosingAction {
        return Block.ClosingAction.DONE
    }

    override fun elementType(): ElementType {
        return mode
    }

}
