/*
 * Empty class whose only member is an unnamed companion object.
 */
package config

class Configuration {
    companion object
}
