package com.install4j.rpm;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The 96-byte lead at the start of an RPM file: magic, format version 3.0, binary type, the
 * architecture and OS numbers, the package name and the signature type (header-style signature).
 */
class RpmLead
{
    private static final byte[] MAGIC = new byte[]{(byte) 0xed, (byte) 0xab, (byte) 0xee, (byte) 0xdb};
    private static final int NAME_LENGTH = 66;
    private static final short TYPE_BINARY = 0;
    private static final short ARCH_I386 = 1;
    private static final short OS_LINUX = 1;
    private static final short SIGNATURE_TYPE_HEADER = 5;

    private String name;

    public RpmLead(String name)
    {
        this.name = name;
    }

    public void write(OutputStream os) throws IOException
    {
        DataOutputStream dos = new DataOutputStream(os);
        dos.write(MAGIC);
        dos.write(3);
        dos.write(0);
        dos.writeShort(TYPE_BINARY);
        dos.writeShort(ARCH_I386);
        byte[] nameBytes = new byte[NAME_LENGTH];
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        // the name is zero-terminated within its 66 bytes
        System.arraycopy(bytes, 0, nameBytes, 0, Math.min(bytes.length, NAME_LENGTH - 1));
        dos.write(nameBytes);
        dos.writeShort(OS_LINUX);
        dos.writeShort(SIGNATURE_TYPE_HEADER);
        dos.write(new byte[16]);
        dos.flush();
    }
}
