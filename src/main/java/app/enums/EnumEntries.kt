package app.enums

/** List view of [entries][enumEntries] of enum [E]. */
public sealed interface EnumEntries<E : Enum<E>> : List<E>
