/*
 * Embeds code signatures into Mach-O images, or builds the same signature data as extended
 * attributes for other files. sign signs each architecture slice of a file MachOFile reads as
 * valid, and other files go through signInPlace as one image. buildSignedImage reserves an aligned
 * signature region at the end of the image, adds the load command, hashes code pages, signs the
 * code directory through CmsSigner and writes the super blob into that region. The setters take
 * effect only for signatures made after they are called.
 */
package com.install4j.certificates.macos;

import com.welneria.framework.io.IoUtil;
import com.install4j.codesign.macho.signature.CodeDirectory;
import com.install4j.codesign.macho.signature.RawBlock;
import com.install4j.codesign.macho.signature.SignatureBlob;
import com.install4j.codesign.macho.signature.SlotType;
import com.install4j.codesign.macho.signature.SuperBlob;
import com.install4j.codesign.macho.signature.WrappedBlob;
import com.install4j.codesign.macho.FatArchEntry;
import com.install4j.codesign.macho.LinkDataCommand;
import com.install4j.codesign.macho.LoadCommand;
import com.install4j.codesign.macho.MachOFile;
import com.install4j.codesign.macho.MachOWriter;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.Pkcs12CertificateSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MacCodeSigner {
    /**
     * A fixed requirements blob used by every signature: it is hashed into its special slot,
     * stored in the super blob and written as an attribute.
     */
    private static byte[] requirements = new byte[]{-6, -34, 12, 1, 0, 0, 0, 36, 0, 0, 0, 1, 0, 0,
            0, 3, 0, 0, 0, 20, -6, -34, 12, 0, 0, 0, 0, 16, 0, 0, 0, 1, 0, 0, 0, 1};
    private CmsSigner cmsSigner;
    private ByteBuffer infoPlist;
    private ByteBuffer resourceDir;
    private WrappedBlob entitlements;
    private String identifier;

    public MacCodeSigner(Pkcs12CertificateSource pkcs12CertificateSource, File directoryWithCertificatesForChain) throws CertificateSourceException {
        cmsSigner = new CmsSigner(pkcs12CertificateSource, directoryWithCertificatesForChain);
    }

    public void sign(File dataFile) throws IOException, CertificateSourceException {
        MachOFile machOFile = new MachOFile(dataFile);
        // When MachOFile does not report a valid file, the whole file is signed as one image.
        if (!machOFile.isValid()) {
            signInPlace(dataFile);
        } else {
            // Resolved once so every slice carries the same identifier.
            String identifier = resolveIdentifier(dataFile);
            List<FatArchEntry> fatArchEntries = machOFile.getEntries();
            for (FatArchEntry entry : fatArchEntries) {
                entry.setData(buildSignedImage(entry.getData(), identifier));
            }
            machOFile.rewriteEntries();
        }
    }

    public void signInPlace(File dataFile) throws IOException, CertificateSourceException {
        String identifier = resolveIdentifier(dataFile);
        ByteBuffer buffer = ByteBuffer.allocate((int) dataFile.length());
        RandomAccessFile raf = new RandomAccessFile(dataFile, "rw");
        try {
            FileChannel fileChannel = raf.getChannel();
            IoUtil.readFully(fileChannel, buffer);
            // position(0) rewinds after readFully has left the position at the end.
            buffer = buildSignedImage(buffer.position(0), identifier);
            raf.seek(0);
            IoUtil.writeFully(fileChannel, buffer.position(0));
            // Sets the file to the exact length of the signed image, dropping any old bytes beyond
            // it.
            raf.setLength(buffer.limit());
            fileChannel.close();
        } finally {
            raf.close();
        }
    }

    private ByteBuffer buildSignedImage(ByteBuffer data, String identifier) throws IOException, CertificateSourceException {
        MachOWriter machOWriter = new MachOWriter(data);

        CodeDirectory codeDirectory = new CodeDirectory(identifier, 12);
        int origSize = data.limit();
        // Example: an image of 10005 bytes gets its signature at 10008, and the code limit covers
        // the padding bytes too.
        int signatureOffset = (int) IoUtil.roundUp(data.limit(), 8);
        codeDirectory.setCodeLimit(signatureOffset);

        codeDirectory.addSpecialHash(SlotType.REQUIERMENTS, ByteBuffer.wrap(requirements));
        if (entitlements != null) {
            codeDirectory.addSpecialHash(SlotType.ENTITLEMENTS, ByteBuffer.wrap(entitlements.getData()));
        }
        if (infoPlist != null) {
            // rewind lets the same buffer be hashed again for each slice and each call.
            codeDirectory.addSpecialHash(SlotType.INFO, infoPlist.rewind());
        }
        if (resourceDir != null) {
            codeDirectory.addSpecialHash(SlotType.RESOURCE_DIR, resourceDir.rewind());
        }

        // The room is sized from the CmsSigner estimate, because the real signature can only be
        // made after the code directory is complete.
        SignatureBlob signatureBlob = new SignatureBlob(cmsSigner.getSize());
        // embedded signature magic 0xfade0cc0
        SuperBlob superBlob = new SuperBlob(-86111040);
        superBlob.addEntry(0, codeDirectory);
        superBlob.addEntry(SlotType.REQUIERMENTS.getValue(), new RawBlock(requirements));
        if (entitlements != null) {
            superBlob.addEntry(SlotType.ENTITLEMENTS.getValue(), entitlements);
        }
        superBlob.addEntry(0x10000, signatureBlob);

        // Rounded up to 512, for example 7300 becomes 7680.
        int superBlobSize = (int) IoUtil.roundUp(superBlob.size(), 512);
        // 0x1d is the code signature load command
        machOWriter.addCommand(new LoadCommand(0x1d, 0x10, new LinkDataCommand(signatureOffset, superBlobSize)));
        machOWriter.setCommandsSize(signatureOffset + superBlobSize);
        // With 10005 original bytes, offset 10008 and a 7680-byte super blob, the segment grows by
        // 7683.
        machOWriter.setSegmentSize(signatureOffset + superBlobSize - origSize);

        // Pages are hashed only after the load command and sizes are changed, because those header
        // bytes are part of the hashed code; the limit leaves the signature region out.
        codeDirectory.hashCodePages(machOWriter.getBuffer().limit(signatureOffset));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        codeDirectory.write(new DataOutputStream(baos));
        byte[] codeDirectoryBuffer = baos.toByteArray();

        // Signing has to follow hashCodePages, or the signed directory would lack the page hashes.
        signatureBlob.setSignature(cmsSigner.sign(codeDirectoryBuffer));

        baos.reset();
        superBlob.write(new DataOutputStream(baos));
        machOWriter.seek(signatureOffset);
        // The super blob now holds the signature set above and fills the region reserved at
        // signatureOffset.
        machOWriter.writeBytes(baos.toByteArray());
        return machOWriter.getBuffer();
    }

    public void writeAppleDouble(File appBundle, boolean macosx) throws IOException, CertificateSourceException {
        Map map = buildSignatureEntries(appBundle);
        // For /out/App.app this gives /out/._App.app, or /out/__MACOSX/._App.app when macosx is
        // true.
        File appleDoubleFile = new File(appBundle.getParentFile().getAbsolutePath() + (macosx ? AppleDoubleWriter.macosxAppleDoublePrefix : AppleDoubleWriter.appleDoublePrefix) + appBundle.getName());
        // Makes the __MACOSX folder when needed; its result is not checked, and the later write
        // fails if the folder is missing.
        appleDoubleFile.getParentFile().mkdir();
        AppleDoubleWriter.write(appleDoubleFile, map);
    }

    /**
     * Builds the extended attribute entries that hold the code signature of the given file.
     */
    public Map buildSignatureEntries(File appBundle) throws IOException, CertificateSourceException {
        // Unlike buildSignedImage, this hashes the whole file as it is, with no reserved region
        // and no info plist or resource slots.
        String identifier = resolveIdentifier(appBundle);

        CodeDirectory codeDirectory = new CodeDirectory(identifier, 0);
        ByteBuffer buffer = IoUtil.readFileToBuffer(appBundle);
        codeDirectory.hashCodePages(buffer);

        codeDirectory.addSpecialHash(SlotType.REQUIERMENTS, ByteBuffer.wrap(requirements));
        if (entitlements != null) {
            codeDirectory.addSpecialHash(SlotType.ENTITLEMENTS, ByteBuffer.wrap(entitlements.getData()));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        codeDirectory.write(new DataOutputStream(baos));
        byte[] codeDirectoryBuffer = baos.toByteArray();

        byte[] signature = cmsSigner.sign(codeDirectoryBuffer);

        // TreeMap keeps the attribute names sorted, so the writer always sees them in the same
        // order.
        Map map = new TreeMap();
        map.put("com.apple.cs.CodeRequirements", requirements);
        map.put("com.apple.cs.CodeDirectory", codeDirectoryBuffer);
        map.put("com.apple.cs.CodeSignature", signature);
        if (entitlements != null) {
            map.put("com.apple.cs.CodeEntitlements", entitlements.getData());
        }
        return map;
    }

    /**
     * A null or blank identifier falls back to the file name before its last dot, "MyApp.app"
     * giving "MyApp"; a name with no dot is used whole.
     */
    private String resolveIdentifier(File appBundle) {
        String identifier;
        if (this.identifier == null || this.identifier.trim().length() <= 0) {
            identifier = appBundle.getName();
            int i = identifier.lastIndexOf('.');
            if (i > -1) {
                identifier = identifier.substring(0, i);
            }
        } else {
            identifier = this.identifier;
        }
        return identifier;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setInfoPlist(File infoPlist) throws IOException {
        // The file is read when the setter runs, so later changes to it are not seen.
        this.infoPlist = infoPlist == null ? null : IoUtil.readFileToBuffer(infoPlist);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setResourceDir(File resourceDir) throws IOException {
        this.resourceDir = resourceDir == null ? null : IoUtil.readFileToBuffer(resourceDir);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setEntitlements(File entitlements) throws IOException {
        // The blob is used twice, hashed into its special slot and stored itself in the super blob
        // or attribute map.
        this.entitlements = new WrappedBlob(IoUtil.readFileBytes(entitlements));
    }
}
