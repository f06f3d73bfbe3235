/*
 * Decides whether a table starts at a position: a() requires a pipe in the line, counts its cells
 * the way TableCellRule keeps them, and compares that count with the columns found in the text
 * from getRowText. Only when both counts are equal does it create a TableCellRule, passing the
 * count as maxCells.
 */
package markdown.table

import sa1.c_2
import sa1.e_2
import sa1.g_2
import ua1.d_2

class TableRowRule : d_2 {

    override fun b(pos: c_2.a_2, constraints: ta1.b_2): Boolean {
        return false
    }

    override fun a(
        pos: c_2.a_2,
        productionHolder: g_2,
        stateInfo: e_2.a_2
    ): List<ua1.b_2> {
        val constraints = stateInfo.a()
        if (stateInfo.c() != constraints) return emptyList()

        val line = pos.d()
        if (!line.contains('|')) return emptyList()

        val cells = TableCellRule.splitCells(line)
        // Edge pieces count only when non-blank, so "| a | b |" gives 2, and the delimiter text
        // must then also give 2, as "|---|:-:|" does.
        val nonEmpty = cells.mapIndexed { i, cell -> !((i <= 0 || i >= cells.lastIndex) && cell.isBlank()) }
        val nonEmptyCount = nonEmpty.count { it }
        if (nonEmptyCount == 0) return emptyList()

        val followingText = getRowText(pos, constraints) ?: return emptyList()
        return if (countDelimiterColumns(followingText) == nonEmptyCount)
            listOf(TableCellRule(pos, constraints, productionHolder, nonEmptyCount))
        else
            emptyList()
    }

    private fun getRowText(
        pos: c_2.a_2,
        constraints: ta1.b_2
    ): CharSequence? {
        // Returns null when pos.e() is null or ta1.c_2.e returns false, and a() then returns no
        // rule.
        val remainder = pos.e() ?: return null
        val lineConstraints = constraints.e(pos.l())
        return if (ta1.c_2.e(lineConstraints, constraints)) {
            ta1.c_2.c(lineConstraints, remainder)
        } else {
            null
        }
    }

    companion object {

        // Returns the column count of a delimiter row such as "|---|:--:|", or 0 if the line is not one
        fun countDelimiterColumns(line: CharSequence): Int {
            var i = skipSpaces(line, 0)
            var columns = 0
            if (i < line.length && line[i] == '|') i++
            while (i < line.length) {
                i = skipSpaces(line, i)
                if (i < line.length && line[i] == ':') {
                    i++
                    i = skipSpaces(line, i)
                }
                var dashes = 0
                while (i < line.length && line[i] == '-') {
                    i++
                    dashes++
                }
                // Each column needs at least one dash, optionally wrapped in colons as in ":-:",
                // so "|::|" or "|a|" returns 0.
                if (dashes < 1) return 0
                columns++
                i = skipSpaces(line, i)
                if (i < line.length && line[i] == ':') {
                    i++
                    i = skipSpaces(line, i)
                }
                if (i >= line.length || line[i] != '|') break
                i++
                i = skipSpaces(line, i)
            }
            // Text after the last column, as in "|--- x", leaves i short of the end and yields 0;
            // an empty line also yields 0.
            return if (i == line.length) columns else 0
        }

        fun skipSpaces(line: CharSequence, start: Int): Int {
            var i = start
            while (i < line.length && (line[i] == ' ' || line[i] == '\t')) i++
            return i
        }
    }
}
