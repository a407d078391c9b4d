/*
 * Indexes CA certificates by subject name for OkHttp's TrustRootIndex. A lookup takes a
 * certificate's issuer name, tries each CA with that subject in insertion order, and returns the
 * first CA whose public key verifies the certificate's signature. Two stores are equal when their
 * maps are equal.
 */
package trust;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustStore implements TrustRootIndex {
    // caCert.subjectX500Principal -> caCerts
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuers;

    public TrustStore(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");

        LinkedHashMap<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        // CAs that share a subject are grouped in one set in argument order. A certificate equal
        // to one already in its set is dropped.
        for (X509Certificate certificate : caCerts) {
            X500Principal caPrincipal = certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(caPrincipal, "caCert.subjectX500Principal");

            Set<X509Certificate> caSet = map.get(caPrincipal);
            if (caSet == null) {
                caSet = new LinkedHashSet<>();
                map.put(caPrincipal, caSet);
            }
            ((Set)caSet).add(certificate);
        }

        this.issuers = map;
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        // Only CAs whose subject equals the certificate's issuer are candidates. An unknown issuer
        // returns null at once.
        X500Principal principal = certificate.getIssuerX500Principal();

        Set certSet = (Set)this.issuers.get(principal);
        if (certSet == null) {
            return null;
        } else {
            Iterator iterator = ((Iterable)certSet).iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                X509Certificate candidate = (X509Certificate)element;

                try {
                    // verify throws when the signature does not match. Every exception means the
                    // next candidate is tried, and null is returned if none verify.
                    certificate.verify(candidate.getPublicKey());
                    return (X509Certificate)element;
                } catch (Exception e) {
                    // pass, let's check the next element
                }
            }

            return null;
        }
    }

    public boolean equals(Object other) {
        // Map and set equality ignore order, so stores built from the same certificates in any
        // order compare equal.
        return (this == other) || ((other instanceof TrustStore) && Intrinsics.areEqual(((TrustStore)other).issuers, this.issuers));
    }

    public int hashCode() {
        return this.issuers.hashCode();
    }
}
