/*
 * Builds a Windows .ico file from image files. writeIcon reads and checks each image and converts
 * palette images to a component model. It then derives an indexed image with mask through
 * IndexedIconImage and collects one or two IconImage entries per file. writeIcoFile writes the
 * directory first and then the bitmap data, and both steps compute each entry's size with the same
 * formulas, so directory offsets match where the data lands. main runs writeIcon from the command
 * line.
 */
package com.install4j.mediafile.icon;

import com.welneria.framework.image.IndexedIconImage;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes images to a MS Windows .ico file.
 */
public class IconWriter {
  
  /**
   * The first missing, unreadable, non-image or badly sized file aborts with IOException. The .ico
   * is opened only after the loop, so no partial file is written.
   */
  public static void writeIcon(File icoFile, List iconFiles) throws IOException {
    List icons = new ArrayList();
      
    IndexedIconImage result = null;
    for (Iterator iterator = iconFiles.iterator(); iterator.hasNext();) {
      File iconFile = (File) iterator.next();
      
      if (!iconFile.exists()) {
        throw new IOException("Image file \"" + iconFile + "\" for application icon does not exist.");
      }

      BufferedImage image;
      try {
        image = ImageIO.read(iconFile);
      } catch (Exception e) {
        e.printStackTrace();
        throw new IOException("Image file \"" + iconFile + "\" is corrupted and cannot be read.", e);
      }
      if (image == null) {
        throw new IOException("The file \"" + iconFile + "\" does not seem to be a valid image file.");
      }
      // For example, 48×48 passes, 20×16 fails because 20 & 7 is 4, and 256×256 fails. The size
      // limit keeps width and height within the single directory bytes.
      if ((image.getWidth() & 7) != 0 || image.getWidth() >= 256 || image.getHeight() >= 256) {
        throw new IOException("Image file \"" + iconFile + "\" has invalid dimensions. Width must be multiple of 8 and < 256. Height must be < 256.");
      }
      
      boolean isIndexed = image.getColorModel() instanceof IndexColorModel;
      // Palette images are converted to 8 bits per channel with premultiplied alpha and bitmask
      // transparency before IndexedIconImage sees them.
      if (isIndexed) {
        ColorModel destinationColorModel =
              new ComponentColorModel(ColorSpace.getInstance(1000),
                                      new int[]{8, 8, 8, 8},
                                      true, true, Transparency.BITMASK, DataBuffer.TYPE_BYTE);

        ColorSpace sourceColorSpace = image.getColorModel().getColorSpace();
        ColorSpace destinationColorSpace = destinationColorModel.getColorSpace();
        ColorConvertOp contextOp = new ColorConvertOp(sourceColorSpace, destinationColorSpace, null);
        BufferedImage newImage = contextOp.createCompatibleDestImage(image, destinationColorModel);
        contextOp.filter(image, newImage);
        image = newImage;
      }

      // Each IndexedIconImage is built with the previous one as its second argument.
      // writeImageData casts an entry flagged indexed to IndexColorModel and reads one byte per
      // pixel, so this image must be byte-indexed.
      result = new IndexedIconImage(image, result);

      // The first image will be the 8-bit indexed version of the icon
      icons.add(new IconImage(result.getImage(), result.getMask(), true));

      // if the original image was not indexed add the original image
      // as an uncompressed resource.
      if (!isIndexed) {
        BufferedImage originalImage = ImageIO.read(iconFile);
        // The 32-bit entry reuses the indexed entry's mask.
        icons.add(new IconImage(originalImage, result.getMask(), false));
      }
    }
    
    // n files give between n and 2n entries, since palette inputs add only one each.
    IconWriter.writeIcoFile(icons, icoFile);
  }

  private static void writeIcoFile(List iconImages, File output) throws IOException {
      FileOutputStream fileouputstream = new FileOutputStream(output);
      try {
        LittleEndianOutputStream littleendianoutputstream = new LittleEndianOutputStream(new BufferedOutputStream(fileouputstream));
        writeImageEntries(iconImages, littleendianoutputstream);
        writeImageData(iconImages, littleendianoutputstream);
        // Closing this stream flushes the buffer before the finally block closes the file.
        littleendianoutputstream.close();
      } finally {
        fileouputstream.close();
      }
  }

  private static void writeImageEntries(List iconImages, LittleEndianOutputStream littleendianoutputstream) throws IOException {
      // Header: reserved 0, type 1 for icon, then the entry count.
      littleendianoutputstream.writeShort(0);
      littleendianoutputstream.writeShort(1);
      littleendianoutputstream.writeShort(iconImages.size());
      // Data starts after the 6-byte header and 16 bytes per directory entry, so two entries put
      // the first image at 38.
      int offset = 6 + iconImages.size() * 16;
      for(Iterator iterator = iconImages.iterator(); iterator.hasNext();) {
          IconImage iconimage = (IconImage)iterator.next();
          BufferedImage bufferedimage = iconimage.getImage();
          littleendianoutputstream.writeByte(bufferedimage.getWidth());
          littleendianoutputstream.writeByte(bufferedimage.getHeight());
          // Colour count 0 and reserved 0, then 1 plane.
          littleendianoutputstream.writeByte(0);
          littleendianoutputstream.writeByte(0);
          littleendianoutputstream.writeShort(1);
          int imageSize;
          if(iconimage.isIndexed()) {
              littleendianoutputstream.writeShort(8);
              // 1064 is the 40-byte bitmap header plus the 256-entry, 4-byte palette. A 32×32
              // entry gives 1064 + (4 + 32) × 32 = 2216.
              imageSize = 1064 + (maskRowBytes(bufferedimage) + paddedWidth(bufferedimage)) * bufferedimage.getHeight();
          } else {
              littleendianoutputstream.writeShort(32);
              // A 32×32 entry gives 40 + 4096 + 128 = 4264.
              imageSize = 40 + bufferedimage.getHeight() * bufferedimage.getWidth() * 4 + maskRowBytes(bufferedimage) * bufferedimage.getHeight();
          }
          littleendianoutputstream.writeInt(imageSize);
          littleendianoutputstream.writeInt(offset);
          // The offsets accumulate, so these sizes must equal the bytes writeImageData emits per
          // entry.
          offset += imageSize;
      }

  }

  private static void writeImageData(List iconImages, LittleEndianOutputStream littleendianoutputstream) throws IOException {
      byte pixelBuffer[] = new byte[1];
      for(Iterator iterator = iconImages.iterator(); iterator.hasNext();) {
          IconImage iconimage = (IconImage)iterator.next();
          BufferedImage bufferedimage = iconimage.getImage();
          byte mask[][] = iconimage.getMask();
          Raster raster = bufferedimage.getRaster();
          littleendianoutputstream.writeInt(40);
          littleendianoutputstream.writeInt(bufferedimage.getWidth());
          // The 40-byte bitmap header. Height is doubled because the colour rows and the mask rows
          // follow each other.
          littleendianoutputstream.writeInt(bufferedimage.getHeight() * 2);
          littleendianoutputstream.writeShort(1);
          int imageSize;
          if(iconimage.isIndexed()) {
              littleendianoutputstream.writeShort(8);
              imageSize = (maskRowBytes(bufferedimage) + paddedWidth(bufferedimage)) * bufferedimage.getHeight();
          } else {
              littleendianoutputstream.writeShort(32);
              imageSize = bufferedimage.getHeight() * bufferedimage.getWidth() * 4 + maskRowBytes(bufferedimage) * bufferedimage.getHeight();
          }
          // Compression 0, the data size, then four zero fields.
          littleendianoutputstream.writeInt(0);
          littleendianoutputstream.writeInt(imageSize);
          littleendianoutputstream.writeInt(0);
          littleendianoutputstream.writeInt(0);
          littleendianoutputstream.writeInt(0);
          littleendianoutputstream.writeInt(0);
          if(iconimage.isIndexed()) {
              IndexColorModel indexcolormodel = (IndexColorModel)bufferedimage.getColorModel();
              // Exactly 256 palette entries are written in blue, green, red, zero order, matching
              // the 1024 bytes in 1064.
              for(int index = 0; index < 256; index++) {
                  littleendianoutputstream.writeByte(indexcolormodel.getBlue(index));
                  littleendianoutputstream.writeByte(indexcolormodel.getGreen(index));
                  littleendianoutputstream.writeByte(indexcolormodel.getRed(index));
                  littleendianoutputstream.writeByte(0);
              }

              // Rows are written bottom-up, one index byte per pixel, and each row is zero-padded
              // to paddedWidth.
              for(int y = bufferedimage.getHeight() - 1; y >= 0; y--) {
                  for(int x = 0; x < bufferedimage.getWidth(); x++) {
                      byte pixel[] = (byte[])raster.getDataElements(x, y, pixelBuffer);
                      littleendianoutputstream.writeByte(pixel[0]);
                  }

                  for(int x = 0; x < paddedWidth(bufferedimage) - bufferedimage.getWidth(); x++) {
                      littleendianoutputstream.writeByte(0);
                  }

              }

          } else {
              for(int y = bufferedimage.getHeight() - 1; y >= 0; y--) {
                  for(int x = 0; x < bufferedimage.getWidth(); x++) {
                      // Each ARGB int goes out low byte first, so 0xFF112233 becomes 33 22 11 FF:
                      // blue, green, red, alpha.
                      littleendianoutputstream.writeInt(bufferedimage.getRGB(x, y));
                  }

              }

          }
          // Mask rows go bottom-up, using each row's own length. The size formulas assume that
          // length equals maskRowBytes.
          for(int y = bufferedimage.getHeight() - 1; y >= 0; y--) {
              for(int x = 0; x < mask[y].length; x++) {
                  littleendianoutputstream.writeByte(mask[y][x]);
              }

          }
      }

  }

  private static int maskRowBytes(BufferedImage bufferedimage) {
      // One bit per pixel, rounded up to whole 4-byte words. For example, width 16 gives (23 >> 3)
      // + 3 & -4 = 4, and width 40 gives 8.
      return (bufferedimage.getWidth() + 7 >> 3) + 3 & -4;
  }

  private static int paddedWidth(BufferedImage bufferedimage) {
      int k = 1;
      // Rounds the width up to a multiple of 4: 17 gives 20. Widths that pass the multiple-of-8
      // check come back unchanged.
      return (bufferedimage.getWidth() + k - 1) / k + 3 & -4;
  }

  public static void main(String[] args) throws IOException {
    // args[0] is the output .ico and every later argument is an image file, in entry order.
    File outputFile = new File(args[0]);
    List imageFiles = new ArrayList();
    for (int i = 1; i < args.length; i++) {
      String arg = args[i];
      imageFiles.add(new File(arg)); 
    }
    writeIcon(outputFile, imageFiles);
  }
}
