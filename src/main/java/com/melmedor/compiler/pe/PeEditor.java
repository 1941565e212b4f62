/*
 * Opens a PE image in place, reads its resource tree and relocation section, lets callers add
 * resources, and rewrites both sections on save. load parses header offsets and locates the .rsrc
 * and .reloc section headers. The add methods attach type, id and language directories under
 * rootDirectory. save lays out and writes the whole tree from the resource section's start, puts
 * the saved relocation bytes after it, and patches the header fields that depend on the new sizes.
 * save closes the file, so it must be the last call.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;
import com.welneria.framework.io.RandomAccessInputStream;
import com.welneria.framework.io.RandomAccessOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PeEditor {

  /**
   * Offset in the DOS header of the 32-bit file position of the PE signature.
   */
  private static final int peHeaderPointer = 0x3c;

  /**
   * COFF file header size; the optional header follows it.
   */
  private static final int fileHeaderSize = 20;

  private static final int bitmapType = 2;
  private static final int iconType = 3;
  private static final int bitmapId = 2;
  private static final int iconId = 3;
  private static final int rcdataType = 10;
  private static final int groupIconType = 14;
  private static final int versionType = 16;
  private static final int manifestType = 24;
  private static final int groupIconTypeAlt = 14;

  /**
   * Group icon ids start here and rise by one per addIcons call.
   */
  private static final int firstResourceId = 1001;

  private int nextGroupId = firstResourceId;
  /**
   * Icon image ids carry on across addIcons calls, so each image id stays unique.
   */
  private int nextIconId = 1;

  private RandomAccessFile file;
  private LittleEndianInputStream reader;
  private LittleEndianOutputStream writer;
  private ResourceDirectory rootDirectory;

  /**
   * true selects the console subsystem in writeSubsystem, false the GUI one.
   */
  private boolean writeFlag = true;

  private int resourceDirPos;
  private int relocDirPos;
  private SectionHeader resourceSection;
  private SectionHeader relocSection;
  private byte[] relocData;

  /**
   * File positions of header fields patched by updateOffsets and writeSubsystem, all set by
   * parseHeaders.
   */
  private int timestampPos;
  private int imageSizePos;
  private int subsystemPos;
  private int fileAlignment;
  private int sectionAlignment;

  public PeEditor(File file) throws IOException {
    // The file is opened read-write and both streams share it, so every seek on file moves where
    // reader and writer act. If load fails, the file is closed before the exception is rethrown.
    this.file = new RandomAccessFile(file, "rw");

    reader = new LittleEndianInputStream(new RandomAccessInputStream(this.file));
    writer = new LittleEndianOutputStream(new RandomAccessOutputStream(this.file));

    try {
      load();
    } catch (IOException e) {
      this.file.close();
      throw e;
    }
  }

  public void setWriteFlag(boolean writeFlag) {
    this.writeFlag = writeFlag;
  }

  private void load() throws IOException {
    int sectionOffset = parseHeaders();

    findSections(sectionOffset);

    file.seek(resourceSection.rawPointer);
    rootDirectory = new ResourceDirectory();
    // The tree is read with the section's file position and virtual address, so relative and
    // virtual offsets can be turned into file positions.
    rootDirectory.read(reader, file, resourceSection.rawPointer, resourceSection.virtualAddress);

    // The relocation bytes are kept whole in memory because save truncates the file at the
    // resource section and writes them back after the new tree.
    file.seek(relocSection.rawPointer);
    relocData = new byte[relocSection.rawSize];
    file.readFully(relocData);
  }

  private void findSections(int sectionOffset) throws IOException {
    // Scans 40-byte section headers until both sections are found, so the image must contain a
    // .rsrc and a .reloc section.
    while ((resourceSection == null || relocSection == null)) {
      byte[] nameBuffer = new byte[8];
      readAt(sectionOffset, nameBuffer);

      // Section names are 8 bytes padded with zero bytes, so a prefix test is used rather than
      // equality.
      String name = new String(nameBuffer, "UTF-8");

      if (name.startsWith(".rsrc")) {
        resourceSection = new SectionHeader(this, sectionOffset);
      } else if (name.startsWith(".reloc")) {
        relocSection = new SectionHeader(this, sectionOffset);
      }

      sectionOffset += 40;
    }
  }


  private int parseHeaders() throws IOException {
    int coffHeader = readIntAt(peHeaderPointer) + 4; // 4 is the signature
    int optionalHeader = coffHeader + fileHeaderSize;
    // 0x20b in the optional header's magic field marks PE32+, which moves the data directories 16
    // bytes further in.
    boolean is64bit = readShortAt(optionalHeader) == 0x20b;

    // Eight bytes in is the initialized-data size field. updateOffsets shifts it by the resource
    // section's growth.
    timestampPos = optionalHeader + 8;
    sectionAlignment = readIntAt(optionalHeader + 32);
    fileAlignment = readIntAt(optionalHeader + 36);
    imageSizePos = optionalHeader + 56;
    subsystemPos = optionalHeader + 68;

    // Data directories start 96 (PE32) or 112 (PE32+) bytes in, 8 bytes each. The resource entry
    // is the third, and +4 selects its size field.
    resourceDirPos = optionalHeader + (is64bit ? 128 : 112) + 4;
    // The base relocation entry is the sixth; this points at its virtual address field.
    relocDirPos = optionalHeader + (is64bit ? 152 : 136);

    // Section headers start right after the optional header, whose size is the 16-bit field 16
    // bytes into the COFF header.
    return optionalHeader + readShortAt(coffHeader + 16);
  }

  public void save() throws IOException {
    // Truncating here drops the old tree and every later section. Only the relocation bytes saved
    // by load are written back, after the new tree.
    file.setLength(resourceSection.rawPointer);

    file.seek(resourceSection.rawPointer);

    // layout(0) gives section-relative positions to directory tables, entries, names and
    // data-entry headers, and returns their total size. assignOffsets then places data bodies
    // after that, in virtual addresses, so its end minus the section's address is the used size.
    int sectionSize = rootDirectory.layout(0);
    int virtualSize = rootDirectory.assignOffsets(resourceSection.virtualAddress + sectionSize) - resourceSection.virtualAddress;
    rootDirectory.write(writer, file, resourceSection.rawPointer, resourceSection.virtualAddress);

    int rawSize = (int) IoUtil.align(virtualSize, fileAlignment);
    relocSection.rawPointer = resourceSection.rawPointer + rawSize;
    relocSection.virtualAddress = (int) IoUtil.align(resourceSection.virtualAddress + rawSize, sectionAlignment);

    // Moves the file end to where the relocation data now begins, then writes the data there.
    file.setLength(relocSection.rawPointer);
    file.seek(relocSection.rawPointer);
    file.write(relocData);

    // Header fields are patched only after both sections are in place, because they use the new
    // raw size and relocation address.
    updateOffsets(rawSize);
    writeSubsystem();
    file.close();
  }

  private void readAt(int position, byte[] b) throws IOException {
    file.seek(position);
    reader.read(b);
  }

  private void writeIntAt(int pos, int value) throws IOException {
    file.seek(pos);
    writer.writeInt32(value);
  }

  int readIntAt(int pos) throws IOException {
    file.seek(pos);
    return reader.readInt();
  }

  private short readShortAt(int pos) throws IOException {
    file.seek(pos);
    return reader.readShort();
  }

  private void updateOffsets(int rawSize) throws IOException {
    // The same aligned raw size goes into the resource directory size, the section's virtual size
    // and its raw size.
    writeIntAt(resourceDirPos, rawSize);
    writeIntAt(resourceSection.virtualSizeOffset, rawSize);
    writeIntAt(resourceSection.rawSizeOffset, rawSize);

    writeIntAt(relocDirPos, relocSection.virtualAddress);
    writeIntAt(relocSection.virtualAddressOffset, relocSection.virtualAddress);

    writeIntAt(relocSection.rawPointerOffset, relocSection.rawPointer);

    // The relocation virtual size is read from the old header and left unchanged, since its bytes
    // are copied as is.
    int imageSize = (int) IoUtil.align(relocSection.virtualAddress + relocSection.virtualSize, sectionAlignment);
    writeIntAt(imageSizePos, imageSize);

    // Adds the resource section's growth in raw bytes to the field at timestampPos. For example,
    // growing from 0x800 to 0xA00 bytes adds 0x200.
    int timestamp = rawSize - resourceSection.rawSize + readIntAt(timestampPos);
    writeIntAt(timestampPos, timestamp);
  }

  private void writeSubsystem() throws IOException {
    // Only the low byte of the 16-bit subsystem field is written.
    file.seek(subsystemPos);
    // 3 is the console subsystem, 2 the GUI subsystem
    if (writeFlag) {
      file.write(3);
    } else {
      file.write(2);
    }
  }

  public void addManifest(byte[] manifestData) throws IOException {
    // The manifest goes under id 1 with a single language entry 0.
    ResourceDirectory resourceDirectory = addResource(manifestType, 0x0001);

    RawResource rawResource = new RawResource(manifestData);
    DirectoryEntry entry = new DirectoryEntry(0, false, rawResource);
    resourceDirectory.addEntry(entry);
  }

  public void addIcons(File file) throws IOException {
    IconFile iconFile = new IconFile(file);
    // The group must be added first. It takes nextIconId as its first icon id before addIconImages
    // increments it once per image, so both refer to the same ids in the same order.
    addIconGroup(iconFile);
    addIconImages(iconFile);
  }

  public void addRcData(File file, int id) throws IOException {
    ResourceDirectory resourceDirectory = addResource(rcdataType, id);

    byte[] data = readFile(file, 0);
    RawResource rawResource = new RawResource(data);

    DirectoryEntry entry = new DirectoryEntry(0, false, rawResource);
    resourceDirectory.addEntry(entry);
  }

  public void addBitmap(File file, int id) throws IOException {
    ResourceDirectory resourceDirectory = addResource(bitmapType, id);

    // Skips the 14-byte bitmap file header, so the resource holds the data from the info header
    // on.
    byte[] data = readFile(file, 14);
    RawResource rawResource = new RawResource(data);

    DirectoryEntry entry = new DirectoryEntry(0, false, rawResource);
    resourceDirectory.addEntry(entry);
  }

  public void addVersionInfo(VersionInfo versionInfo) throws IOException {
    ResourceDirectory resourceDirectory = addResource(versionType, 1);
    VersionInfoResource versionInfoResource = new VersionInfoResource(versionInfo);
    resourceDirectory.addEntry(new DirectoryEntry(0, false, versionInfoResource));
  }

  private void addIconImages(IconFile iconFile) {
    ResourceDirectory typeDirectory = new ResourceDirectory();
    DirectoryEntry typeEntry = new DirectoryEntry(iconType, true, typeDirectory);

    rootDirectory.addEntry(typeEntry);

    for (int i = 0; i < iconFile.getIcons().length; i++) {
      IconEntry iconEntry = iconFile.getIcons()[i];

      // Each image gets its own id directory holding a single language entry 0 with the raw image
      // bytes.
      ResourceDirectory idDirectory = new ResourceDirectory();
      DirectoryEntry idEntry = new DirectoryEntry(nextIconId++, true, idDirectory);
      typeDirectory.addEntry(idEntry);

      RawResource rawResource = new RawResource(iconEntry.getData());
      idDirectory.addEntry(new DirectoryEntry(0, false, rawResource));
    }
  }

  private void addIconGroup(IconFile iconFile) {
    ResourceDirectory resourceDirectory = addResource(groupIconType, nextGroupId++);
    IconGroupResource iconGroup = new IconGroupResource(iconFile, nextIconId);
    resourceDirectory.addEntry(new DirectoryEntry(0, false, iconGroup));
  }

  /**
   * Builds root, then type, then id directories and returns the id directory, to which callers add
   * a language entry.
   */
  private ResourceDirectory addResource(int type, int id) {
    ResourceDirectory typeDirectory = new ResourceDirectory();
    DirectoryEntry entry = new DirectoryEntry(type, true, typeDirectory);

    rootDirectory.addEntry(entry);

    ResourceDirectory idDirectory = new ResourceDirectory();
    entry = new DirectoryEntry(id, true, idDirectory);

    typeDirectory.addEntry(entry);

    return idDirectory;
  }

  private static byte[] readFile(File file, int skip) throws IOException {
    FileInputStream fis = new FileInputStream(file);
    // The first skip bytes are dropped before the rest is copied.
    fis.skip(skip);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    IoUtil.copy(fis, bos);
    fis.close();
    return bos.toByteArray();
  }

  /**
   * Sample run: copies a template image, adds icons, selects the GUI subsystem and saves.
   */
  public static void main(String[] args) throws IOException {
    File targetFile = new File("c:\\Users\\builder\\dev\\proj\\sample\\build\\c\\winins.bin");
    File iconFile = new File("c:\\Users\\builder\\dev\\proj\\sample\\default-dist\\sample\\resource\\sample.ico");

    File file = new File("c:\\Users\\builder\\dev\\proj\\sample\\build\\c\\launcher_java.exe");
    IoUtil.copyFile(targetFile, file);

    PeEditor editor = new PeEditor(file);

    editor.addIcons(iconFile);
    editor.setWriteFlag(false);

    editor.save();
  }
}
