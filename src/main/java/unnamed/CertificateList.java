/*
 * Wraps a list of certificates in a no-argument function that returns the same list object on
 * every invoke, without copying it.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

public final class CertificateList extends LambdaBase implements NoArgFunction {
    public final List<Certificate> $localCertificates;

    public CertificateList(List<? extends Certificate> list) {
        super(0);
        this.$localCertificates = (List<Certificate>) list;
    }

    @Override
    public final Object invoke() {
        return this.$localCertificates;
    }
}
