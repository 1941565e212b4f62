/*
 * Builds a version resource body from a VersionInfo: the root header, the fixed block, then the
 * string and var blocks. The total size is computed up front in the constructor and written as the
 * first word, so each part's getSize must match its writeTo.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

public class VersionInfoResource extends AbstractResource {

  private static final int wordSize= 4;

  private static final String versionKey = "VS_VERSION_INFO";

  /**
   * 6 + 30 + 4 = 40: the terminator plus 2 padding bytes after the 15-char key.
   */
  private static final int headerSize =
    6 + versionKey.length() * 2 + wordSize;


  private FixedFileInfo fixedInfo;
  private StringFileInfoBlock stringFileInfo;
  private VarFileInfoBlock varFileInfo;

  public VersionInfoResource(VersionInfo versionInfo) {
    this.fixedInfo = new FixedFileInfo(versionInfo);
    this.stringFileInfo = new StringFileInfoBlock(versionInfo);
    this.varFileInfo = new VarFileInfoBlock();

    // The total must fit in 16 bits, since writeBody writes it with writeUInt16.
    setSize(headerSize + fixedInfo.getSize() + stringFileInfo.getSize() + varFileInfo.getSize());
    // Stored in the data entry's third header field.
    setFlags(CODEPAGE_UTF16);
  }

  @Override
  protected void readBody(LittleEndianInputStream in) throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  protected void writeBody(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(getSize());
    // The value length is the 52-byte fixed block.
    out.writeUInt16(52);
    out.writeUInt16(0);
    out.write(versionKey.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0, 0, 0});

    fixedInfo.writeTo(out);
    stringFileInfo.writeTo(out);
    varFileInfo.writeTo(out);
  }

  static int paddingFor(int size) {
    // Bytes needed to reach the next multiple of 4: 30 gives 2, 32 gives 0.
    int modulo = size % wordSize;
    return (wordSize - modulo) % wordSize;
  }
}
