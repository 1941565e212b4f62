package com.install4j.codesigning;

import com.melmedor.compiler.BuildException2;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.DigestAlgorithm;
import com.install4j.certificates.PasswordException;
import com.install4j.certificates.Pkcs12CertificateSource;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.util.Arrays;

/**
 * Signs Windows PE executables with an Authenticode signature.
 */
public class ExeSigner {
    private RandomAccessFile peFile;
    private AuthenticodeSigner signer;

    public ExeSigner(CertificateSource keyStore, DigestAlgorithm algorithm, String timestampUrl, boolean commercial, int timeout) throws MalformedURLException, CertificateSourceException {
        signer = new AuthenticodeSigner(keyStore, algorithm, timestampUrl, commercial, timeout);
    }

    /**
     * Appends an Authenticode signature to the given PE file in place.
     */
    public void signFile(File file) throws IOException, CertificateSourceException, BuildException2 {
        // Opened read-write because an old signature is cut off, the checksum is zeroed and the
        // new signature is appended in place.
        peFile = new RandomAccessFile(file, "rw");
        try {
        /*
        * Validate the file size is at least 64 bytes and the file starts with "MZ"; otherwise, the file is not a PE file.
        */
        if (peFile.length() < 64 || readByte() != 'M' || readByte() != 'Z') {
            throw new IOException("no PE32 file");
        }
        /*
        * Read the elfanew integer at offset 0x3c. This is the offset to the PE header (pe_offset).
        */
        peFile.seek(60);
        // e_lfanew: little-endian offset of the PE signature.
        int peOffset = readIntLe();
        /*
        * Validate the file size is at least pe_offset + 160.
        */
        if (peFile.length() < peOffset + 160) {
            throw new IOException("file too short (PE)");
        }
        /*
        * Read the first 4 bytes (signature) at offset pe_offset. They should equal
        * '0x50450000' ("PE\0\0").
        */
        peFile.seek(peOffset);
        if (!Arrays.equals(new byte[] { 0x50, 0x45, 0x00, 0x00 }, readBytes(4))) {
            throw new IOException("PE header not found");
        }
        /*
        * Read the 2-byte magic number of the optional header at offset pe_offset + 24. 0x20b marks a PE32+ (64-bit) file.
        */
        peFile.seek(peOffset + 24);
        short magicNumber = readShortLe();
        int offset = 0;
        if (magicNumber == 0x20b) {
            /*
            * The optional header of a PE32+ file has 16 more bytes before the data directories.
            */
            offset = 16;
        }
        // file offset of the certificate table
        peFile.seek(peOffset + 152 + offset);
        // First dword of the certificate table entry: the file offset of an existing signature, or
        // 0 if there is none; the size dword is not read.
        long maxImageSize = readLeUnsignedInt();
        /*
        * If the file already has a certificate table, cut the file off at its start.
        */
        if (maxImageSize > 0) {
            // Truncating drops the old signature, so re-signing replaces it.
            peFile.setLength(maxImageSize);
        }
        /*
        * Hash the file from the start up to the checksum of the optional header.
        */
        peFile.seek(0);
        // Hashes up to the checksum, which sits 88 bytes past the PE signature (24 + 64).
        signer.updateDigest(readBytes(peOffset + 88));
        // checksum: write zeroes
        peFile.writeInt(0);
        // Bytes between the checksum end and the certificate entry: 128 - 68 = 60 for PE32, 76 for
        // PE32+.
        signer.updateDigest(readBytes(60 + offset));
        // certificate table pointer: skip
        peFile.skipBytes(8);
        /*
        * Hash the rest of the file.
        */
        byte[] buffer = new byte[10 * 2048];
        int bytesRead;
        while (peFile.getFilePointer() < peFile.length()) {
            bytesRead = peFile.read(buffer);
            if (bytesRead > 0) {
                signer.updateDigestPart(buffer, 0, bytesRead);
            }
        }
        /*
        * If the file size is not a multiple of eight bytes, pad the file with zero bytes, which are hashed as well.
        */
        long fileSize;
        // Example: a length of 1001 rounds up to 1008, so 7 zero bytes are hashed and written.
        if ((fileSize = com.welneria.framework.io.IoUtil.roundUp(peFile.length(), 8)) > peFile.length()) {
            byte[] padding = new byte[(int)(fileSize - peFile.length())];
            signer.updateDigest(padding);
            peFile.write(padding);
        }
        /*
         * Create the PKCS #7 SignedData structure over the computed digest.
         */
        byte[] signedData = signer.sign();
        /*
         * Pad the PKCS #7 structure added to the end of the file with a number of zero bytes that ensures the size of the signature will be a multiple of 8 bytes.
         * Write the new Authenticode signature file header to the end of the file.
         */
        int padding = (int) com.welneria.framework.io.IoUtil.roundUp(signedData.length, 8);
        // The file length is now a multiple of 8, so the signature starts 8-aligned.
        long signatureOffset = peFile.getFilePointer();
        // dwLength covers the 8-byte header, e.g. 1240 + 8 = 1248.
        writeIntLe(padding + 8);
        // wRevision 0x0200 and wCertificateType 0x0002 (PKCS signed data), both little-endian.
        peFile.write(new byte[] { (byte)0x00, (byte)0x02, (byte)0x02, (byte)0x00 });
        peFile.write(signedData);
        if (padding - signedData.length > 0) {
            peFile.write(new byte[padding - signedData.length]);
        }
        /*
         * Point the certificate table entry of the optional header at the new signature.
         */
        peFile.seek(peOffset + 152 + offset);
        // The entry gets the same offset and length as the header just written.
        writeLeUnsignedInt(signatureOffset);
        writeIntLe(padding + 8);
        } finally {
            peFile.close();
        }
    }

    private byte[] readBytes(int bytes) throws IOException {
        byte[] array = new byte[bytes];
        peFile.readFully(array);
        return array;
    }

    private int readByte() throws IOException {
        return peFile.read();
    }

    private void writeIntLe(int value) throws IOException {
        peFile.writeInt(com.welneria.framework.io.IoUtil.swapBytes(value));
    }
    private int readIntLe() throws IOException {
        return com.welneria.framework.io.IoUtil.swapBytes(peFile.readInt());
    }

    private short readShortLe() throws IOException {
        return com.welneria.framework.io.IoUtil.swapBytes(peFile.readShort());
    }

    /**
     * Writes the low 32 bits, least significant byte first.
     */
    private void writeLeUnsignedInt(long ui) throws IOException {
        peFile.write((int)((ui >>> 0) & 0xFF));
        peFile.write((int)((ui >>> 8) & 0xFF));
        peFile.write((int)((ui >>> 16) & 0xFF));
        peFile.write((int)((ui >>> 24) & 0xFF));
    }

    private long readLeUnsignedInt() throws IOException {
        long ch1 = peFile.read();
        long ch2 = peFile.read();
        long ch3 = peFile.read();
        long ch4 = peFile.read();
        // read() returns -1 at end of file, which makes the OR negative.
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // Returned as long so values above 2^31 - 1 stay positive.
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    public static void main(String[] args) throws CertificateSourceException, IOException, PasswordException, BuildException2 {
        // Arguments: PKCS #12 file, its password, and the executable to sign.
        String timestampUrl = System.getProperty("install4j.timestampUrl", "http://timestamp.verisign.com/scripts/timstamp.dll");
        boolean commercial = Boolean.getBoolean("install4j.commercialSigning");
        DigestAlgorithm algorithm = DigestAlgorithm.fromDisplayName(System.getProperty("install4j.winDigest", "SHA-2"));
        Pkcs12CertificateSource pkcs12CertificateSource = new Pkcs12CertificateSource(new File(args[0]));
        pkcs12CertificateSource.unlock(args[1]);

        new ExeSigner(pkcs12CertificateSource, algorithm, timestampUrl, commercial, 3).signFile(new File(args[2]));
    }
}
