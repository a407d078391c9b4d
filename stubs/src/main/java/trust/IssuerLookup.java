package trust;

import java.security.cert.X509Certificate;
import okhttp3.internal.tls.TrustRootIndex;

/** Stand-in for OkHttp's TrustRootIndex under a renamed name (findIssuer is findByIssuerAndSignature). */
public interface IssuerLookup extends TrustRootIndex {
    X509Certificate findIssuer(X509Certificate certificate);

    @Override
    default X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        return findIssuer(certificate);
    }
}
