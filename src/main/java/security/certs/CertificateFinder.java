/*
 * Contract returning an X.509 certificate matched by issuer and signature.
 */
package security.certs;

import java.security.cert.X509Certificate;

public interface CertificateFinder {
    X509Certificate findByIssuerAndSignature(X509Certificate certificate);
}
