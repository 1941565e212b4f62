/*
 * Writes a signature header holding one SIGNATURE_SIZE entry with the given byte count, followed
 * by zero bytes up to a multiple of 8.
 */
package com.install4j.rpm;

import com.install4j.archive.entry.IntArrayTag;

import java.io.IOException;
import java.io.OutputStream;

class RpmSignatureHeader extends RpmHeader
{
    public static final int SIGNATURE_SIZE = 1000;
    public static final int SIGNATURE_MD5 = 1001;
    public static final int SIGNATURE_PGP = 1002;

    public RpmSignatureHeader(int size)
    {
        int[] sizeArray = new int[]{size};
        addEntry(new IntArrayTag(SIGNATURE_SIZE, sizeArray));
    }

    @Override
    public void write(OutputStream os) throws IOException
    {
        super.write(os);
        // pad the signature to an 8-byte boundary
        int padding = (8 - (getSize() % 8)) % 8;
        // getSize covers only the bytes from super.write: 100 gives (8 - 4) % 8 = 4 zeros, while
        // 96 gives (8 - 0) % 8 = 0.
        for (int i = 0; i < padding; i++)
            os.write(0);
    }
}
