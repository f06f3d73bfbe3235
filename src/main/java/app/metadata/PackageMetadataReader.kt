/*
 * Builds a name resolver from a string table's local names and records plus the string array.
 */
package app.metadata

import proto.MetadataProto.StringTableTypes

class PackageMetadataReader(
    private val types: StringTableTypes,
    strings: Array<String>,
) : NameResolverBase(strings, localNames(types), RecordTable.fromRecords(types.recordList)) {
    companion object {
        /**
         * Duplicate local names collapse into one set entry.
         */
        private fun localNames(types: StringTableTypes): Set<String> {
            val list = types.localNameList
            return if (list.isEmpty()) emptySet() else list.toSet()
        }
    }
}
