/*
 * Builds the single string table of the version resource from eight VersionInfo fields in fixed
 * order. It writes its header followed by each entry padded to 4 bytes. getSize must match what
 * writeTo emits, because the size is written into this header and summed into the enclosing
 * blocks.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StringTable implements BinaryWritable {

  private static final String companyNameKey = "CompanyName";
  private static final String fileDescriptionKey = "FileDescription";
  private static final String fileVersionKey = "FileVersion";
  private static final String legalCopyrightKey = "LegalCopyright";
  private static final String productNameKey = "ProductName";
  private static final String productVersionKey = "ProductVersion";
  private static final String originalFilenameKey = "OriginalFilename";
  private static final String internalNameKey = "InternalName";

  /**
   * Language 0000 with code page 04b0, which is 1200 in hex, the same code page the translation
   * block lists.
   */
  private static final String langCodepageKey = "000004b0";

  /**
   * 6 + 16 + 2 = 24 bytes, already aligned to 4.
   */
  private static final int headerSize =
    6 + langCodepageKey.length() * 2 + 2;

  private List entries = new ArrayList();

  /**
   * 0 means not yet summed. Entries never change after construction, so the cached value stays
   * valid.
   */
  private int cachedSize = 0;

  public StringTable(VersionInfo versionInfo) {
    entries.add(new StringEntry(companyNameKey, versionInfo.getCompanyName()));
    entries.add(new StringEntry(fileDescriptionKey, versionInfo.getFileDescription()));
    entries.add(new StringEntry(fileVersionKey, versionInfo.getFileVersion()));
    entries.add(new StringEntry(legalCopyrightKey, versionInfo.getLegalCopyright()));
    entries.add(new StringEntry(productNameKey, versionInfo.getProductName()));
    entries.add(new StringEntry(productVersionKey, versionInfo.getProductVersion()));
    entries.add(new StringEntry(originalFilenameKey, versionInfo.getOriginalFilename()));
    entries.add(new StringEntry(internalNameKey, versionInfo.getInternalName()));
  }

  public int getSize() {
    if (cachedSize == 0) {
      for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
        StringEntry stringEntry = (StringEntry) iterator.next();
        cachedSize += stringEntry.getSize();
        // Padding is counted after every entry, the last one included, matching writeTo.
        cachedSize += VersionInfoResource.paddingFor(stringEntry.getSize());
      }

      cachedSize += headerSize;
    }

    return cachedSize;
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(getSize());
    out.writeUInt16(0);
    out.writeUInt16(1);
    out.write(langCodepageKey.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0});

    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      StringEntry stringEntry = (StringEntry) iterator.next();
      stringEntry.writeTo(out);
      // Pads each entry to a 4-byte boundary so the next header is aligned.
      out.write(new byte[VersionInfoResource.paddingFor(stringEntry.getSize())]);
    }
  }
}
