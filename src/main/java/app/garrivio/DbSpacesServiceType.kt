/*
 * Serializable set of service kinds a DbSpacesService can declare.
 */
package app.garrivio

import kotlinx.serialization.Serializable

@Serializable
enum class DbSpacesServiceType {
    ARTICLE,
    DRIVE,
    EVENT,
    FEED,
    HOMEPAGE,
    POST,
    LEARNING,
    DOCUMENT_LIBRARY,
    CALENDAR,
    ;
}
