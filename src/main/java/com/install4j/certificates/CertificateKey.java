package com.install4j.certificates;

import java.security.Principal;
import java.util.Arrays;

/**
 * Map key made of a distinguished name and an optional unique ID, so a subject and an issuer can be
 * matched. The unique ID bits are compared by content.
 */
public class CertificateKey {
    private Principal name;
    private boolean[] uniqueId;

    public CertificateKey(Principal name, boolean[] uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertificateKey)) return false;
        CertificateKey other = (CertificateKey) o;
        return name.equals(other.name) && Arrays.equals(uniqueId, other.uniqueId);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Arrays.hashCode(uniqueId);
    }

    @Override
    public String toString() {
        return name.getName();
    }
}
