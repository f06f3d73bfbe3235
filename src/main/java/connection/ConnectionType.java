/*
 * Lists the two connection transports: USB and NFC.
 */
package connection;

public enum ConnectionType {
    USB,
    NFC;
}
