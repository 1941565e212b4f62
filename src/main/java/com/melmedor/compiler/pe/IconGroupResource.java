/*
 * Builds a group-icon resource body: a 6-byte header and one 14-byte entry per icon in the
 * IconFile, each pointing to an icon resource by id. Ids run from firstIconId upward in the icon
 * file's order, so they must match the ids given to the icon image resources.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

public class IconGroupResource extends AbstractResource {

  private IconFile iconFile;
  private int firstIconId;

  private static final int groupHeaderSize = 6;
  private static final int entrySize = IconEntry.entryHeaderSize() + 2;

  public IconGroupResource(IconFile iconFile, int firstIconId) {
    this.iconFile = iconFile;
    this.firstIconId = firstIconId;

    // Example: 3 icons give 6 + 14 * 3 = 48 bytes.
    setSize(groupHeaderSize + entrySize * iconFile.getIconCount());
  }

  @Override
  protected void readBody(LittleEndianInputStream in) throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  protected void writeBody(LittleEndianOutputStream out) throws IOException {
    // Writes reserved 0, type 1, then the icon count.
    out.writeInt16((short) 0);
    out.writeInt16((short) 1);
    out.writeInt16((short) iconFile.getIconCount());

    IconEntry[] icons = iconFile.getIcons();
    for (int i = 0; i < iconFile.getIconCount(); i++) {
      IconEntry entry = icons[i];
      entry.writeHeader(out);
      out.writeInt16((short) (firstIconId + i));
    }
  }
}
