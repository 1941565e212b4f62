/*
 * Parses a little-endian PVK private key file and rebuilds an RSA private key from it. The
 * constructor reads the header, an optional salt and the key blob; when the blob is encrypted,
 * decrypt must succeed before getPrivateKey, which otherwise reads ciphertext as key numbers.
 * decrypt derives an RC4 key from SHA-1 of salt and password and replaces the blob with plaintext,
 * which also clears the encrypted state.
 */
package com.install4j.codesigning;

import com.welneria.framework.io.IoUtil;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.PasswordException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class PvkFile {
    private static final int MAGIC = 0xB0B5F11E;

    private int magic;
    private int encryptionType;
    private int blobLength;
    private byte[] salt;
    private byte[] keyBlob;

    public PvkFile(File pvkFile) throws CertificateSourceException {
        try {
            ByteBuffer bb = IoUtil.readFileToBuffer(pvkFile);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            magic = bb.getInt();
            // A mismatch stops parsing before any other field is read.
            if (magic != MAGIC) {
                throw new CertificateSourceException("no pvk file: " + magic);
            }
            // skip unused header fields
            bb.getInt();
            bb.getInt();
            encryptionType = bb.getInt();
            int saltLength = bb.getInt();
            blobLength = bb.getInt();
            if (saltLength > 0) {
                salt = new byte[saltLength];
                bb.get(salt);
            }
            // skip the key blob header
            bb.get();
            bb.get();
            bb.getShort();
            bb.getInt();
            if (blobLength > 0) {
                // The 8 skipped header bytes count toward blobLength, which is why the blob gets
                // blobLength - 8 bytes.
                keyBlob = new byte[blobLength - 8];
                bb.get(keyBlob);
            }
        } catch (IOException e) {
            throw new CertificateSourceException(e);
        }
    }

    public boolean isEncrypted() {
        // Either signal counts, so a file with a salt is treated as encrypted even when its type
        // field is 0.
        return encryptionType == 1 || salt != null;
    }

    public PrivateKey getPrivateKey() throws CertificateSourceException {
        // Starts at offset 4, past the four bytes decrypt checks for RSA2, then reads the bit
        // length and public exponent.
        ByteBuffer bb = ByteBuffer.wrap(keyBlob, 4, keyBlob.length - 4).order(ByteOrder.LITTLE_ENDIAN);
        int bitLen = bb.getInt();
        int byteLen = bitLen >> 3;
        BigInteger e = BigInteger.valueOf(bb.getInt());
        // Key parts follow as little-endian numbers, full length for modulus and private exponent
        // and half length for the rest; a 2048-bit key gives 256 and 128, so 256 + 5 * 128 + 256 =
        // 1152 bytes after the 12-byte lead-in.
        BigInteger n = readBigInteger(bb, byteLen);
        BigInteger p = readBigInteger(bb, byteLen / 2);
        BigInteger q = readBigInteger(bb, byteLen / 2);
        BigInteger dp = readBigInteger(bb, byteLen / 2);
        BigInteger dq = readBigInteger(bb, byteLen / 2);
        BigInteger qinv = readBigInteger(bb, byteLen / 2);
        BigInteger d = readBigInteger(bb, byteLen);
        RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(n, e, d, p, q, dp, dq, qinv);
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePrivate(keySpec);
        } catch (Exception e1) {
            throw new CertificateSourceException(e1);
        }
    }

    // reads a little endian unsigned integer
    private BigInteger readBigInteger(ByteBuffer bb, int byteLen) {
        byte[] arr = new byte[byteLen];
        bb.get(arr);
        StringBuilder sb = new StringBuilder();
        // Bytes are turned into hex from last to first, two digits each, and parsed as a positive
        // number: bytes 01 02 give "0201", which is 513. A byteLen of 0 gives an empty string,
        // which BigInteger rejects with NumberFormatException.
        for (int i = arr.length - 1; i >= 0; i--) {
            String hex = Integer.toHexString(arr[i] & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return new BigInteger(sb.toString(), 16);
    }

    public void decrypt(String password) throws CertificateSourceException, PasswordException {
        try {
            // Without a salt no key can be derived, and the state is left as it is.
            if (salt == null) {
                return;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(salt);
            md.update(password.getBytes("UTF-8"));
            byte[] shaB = md.digest();
            Cipher cipher = Cipher.getInstance("RC4");
            // Only the first 16 of the 20 digest bytes form the RC4 key.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(shaB, 0, 16, "RC4"));
            byte[] dec = cipher.update(keyBlob);
            // A correct key yields plaintext beginning with the RSA2 tag, which is the only check
            // of the password.
            if (!isRsa2Header(dec)) {
                // retry with a 40 bit key
                Arrays.fill(shaB, 5, shaB.length, (byte) 0);
                // The key stays 16 bytes long with bytes 5 to 15 zero; init restarts the RC4
                // stream, so the blob is decrypted from its first byte again.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(shaB, 0, 16, "RC4"));
                dec = cipher.update(keyBlob);
                if (!isRsa2Header(dec)) {
                    throw new PasswordException("Password seems to be wrong.");
                }
            }
            // Swapping in the plaintext and clearing type and salt makes isEncrypted false, so a
            // later decrypt returns at once.
            keyBlob = dec;
            encryptionType = 0;
            salt = null;
        } catch (InvalidKeyException e) {
            throw new CertificateSourceException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateSourceException(e);
        } catch (NoSuchPaddingException e) {
            throw new CertificateSourceException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CertificateSourceException(e);
        }
    }

    private static boolean isRsa2Header(byte[] dec) {
        return dec[0] == 'R' && dec[1] == 'S' && dec[2] == 'A' && dec[3] == '2';
    }

}
