/*
 * Exposes a fixed certificate list as a Bouncy Castle Store: getMatches ignores its selector and
 * returns that same list, so the caller's order is kept.
 */
package com.install4j.codesigning;

import java.util.ArrayList;
import java.util.Collection;

import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.StoreException;

class CertificateStore implements Store {
    final ArrayList certificates;
    final AuthenticodeSigner owner;

    CertificateStore(AuthenticodeSigner authenticodeSigner, ArrayList certificates) {
        owner = authenticodeSigner;
        this.certificates = certificates;
    }

    @Override
    public Collection getMatches(Selector selector) throws StoreException {
        return certificates;
    }
}
