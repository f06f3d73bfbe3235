/*
 * Produces token ranges for a pipe-delimited table: the constructor passes productionHolder.b a
 * range over the starting position and then that row's cell tokens, and later h calls can add
 * further rows. buildCells lays cells and pipe separators from splitCells end to end and stops at
 * maxCells, which TableRowRule sets to the delimiter row's column count.
 */
package markdown.table

import ma1.e_2
import sa1.g_2
import xa1.f_2

class TableCellRule(
    pos: sa1.c_2.a_2,
    constraints: ta1.b_2,
    private val productionHolder: g_2,
    private val maxCells: Int
) : ua1.c_2(constraints, productionHolder.e()) {

    /**
     * Counts h calls so that the first one, and only it, takes the special branch.
     */
    private var callCount = 0

    init {
        productionHolder.b(listOf(f_2.a_2(IntRange(pos.h(), pos.g()), ma1.b_2.d)))
        productionHolder.b(buildCells(pos))
    }

    private fun buildCells(pos: sa1.c_2.a_2): List<f_2.a_2> {
        val tokens = mutableListOf<f_2.a_2>()
        var offset = pos.h()

        if (pos.i() == -1) {
            val baseOffset = ta1.c_2.f(i(), pos.c())
            offset += baseOffset + 1
        }

        val text = ta1.c_2.c(i(), pos.c())
        val cells = splitCells(text)
        var parsed = 0

        for ((i, cell) in cells.withIndex()) {
            val isLast = i == cells.lastIndex

            // Interior cells are kept even when blank, edge cells only when they hold text; "| a |
            // |" splits into "", " a ", "  ", "" and keeps two cells, the same count TableRowRule
            // computes.
            if (cell.isNotBlank() || (i in 1..(cells.lastIndex - 1))) {
                tokens.add(f_2.a_2(IntRange(offset, offset + cell.length), e_2.f))
                parsed++
            }
            offset += cell.length

            if (!isLast) {
                tokens.add(f_2.a_2(IntRange(offset, offset + 1), e_2.c))
                offset += 1
            } else {
                offset += 1
            }

            // Once the expected number of cells is reached, the rest of the line is one trailing token
            if (parsed >= maxCells) {
                // With maxCells 2 and text "| a | b | c |", the loop stops after " b " and its
                // pipe, so " c |" becomes one trailing range up to pos.g() if text remains.
                if (offset < pos.g()) {
                    tokens.add(f_2.a_2(IntRange(offset, pos.g()), e_2.c))
                }
                break
            }
        }

        return tokens
    }

    private fun containsPipe(sequence: CharSequence): Boolean {
        return (0 until sequence.length).any { i -> sequence[i] == '|' }
    }

    override fun e(pos: sa1.c_2.a_2): Boolean {
        return pos.i() == -1
    }

    override fun f(): Boolean {
        return false
    }

    override fun g(pos: sa1.c_2.a_2): Int {
        return pos.g()
    }

    override fun h(
        pos: sa1.c_2.a_2,
        currentConstraints: ta1.b_2
    ): ua1.b_2.c_2 {
        // The first call adds one range starting just after pos.h() and returns d.a() without
        // looking for cells.
        callCount++
        if (callCount == 1) {
            productionHolder.b(
                listOf(
                    f_2.a_2(
                        IntRange(pos.h() + 1, pos.g()),
                        e_2.c
                    )
                )
            )
            return ua1.b_2.c_2.d.a()
        }
        // A line with no pipe, or one yielding no tokens, returns d.b() instead of adding a row.
        if (!containsPipe(pos.c())) return ua1.b_2.c_2.d.b()

        val cellTokens = buildCells(pos)
        if (cellTokens.isEmpty()) return ua1.b_2.c_2.d.b()

        productionHolder.b(
            listOf(
                f_2.a_2(
                    IntRange(cellTokens.first().a().first, cellTokens.last().a().last),
                    ma1.b_2.e
                )
            ) + cellTokens
        )

        return ua1.b_2.c_2.d.a()
    }

    override fun j(): ua1.b_2.a_2 = ua1.b_2.a_2.DONE

    override fun k(): ha1.a_2 = ma1.b_2.c

    companion object {
        // Splits on every '|' that is not preceded by a backslash
        fun splitCells(text: CharSequence): List<String> {
            val cells = mutableListOf<String>()
            var last = 0
            for (i in text.indices) {
                // At index 0 the check reads text[0] itself, which is the pipe, so a leading pipe
                // always splits; "a\|b|c" gives "a\|b" and "c".
                if (text[i] == '|' && text[(i - 1).coerceAtLeast(0)] != '\\') {
                    cells.add(text.subSequence(last, i).toString())
                    last = i + 1
                }
            }
            cells.add(text.subSequence(last, text.length).toString())
            return cells
        }
    }
}
