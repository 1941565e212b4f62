package com.welneria.framework.image;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 8-bit indexed (256-colour palette) form of an icon image, together with its 1-bit
 * transparency mask as the icon file format stores it (a set bit marks a transparent pixel;
 * each row is padded to a multiple of 4 bytes).
 * <p>
 * The palette of the previous image of the same icon is reused as far as it goes, so that the
 * sizes of one icon share their colours. If the colours do not fit into 256 entries, a uniform
 * palette is used and each pixel gets the nearest colour.
 */
public class IndexedIconImage {

  private static final int PALETTE_SIZE = 256;
  private static final int ALPHA_THRESHOLD = 128;

  private final BufferedImage image;
  private final byte[][] mask;
  private final int[] palette;

  public IndexedIconImage(BufferedImage source, IndexedIconImage previous) {
    int width = source.getWidth();
    int height = source.getHeight();

    int[] argb = source.getRGB(0, 0, width, height, null, 0, width);

    mask = new byte[height][((width + 7 >> 3) + 3) & -4];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if ((argb[y * width + x] >>> 24) < ALPHA_THRESHOLD) {
          mask[y][x >> 3] |= (byte)(0x80 >> (x & 7));
        }
      }
    }

    palette = buildPalette(argb, previous);

    byte[] r = new byte[PALETTE_SIZE];
    byte[] g = new byte[PALETTE_SIZE];
    byte[] b = new byte[PALETTE_SIZE];
    for (int i = 0; i < PALETTE_SIZE; i++) {
      r[i] = (byte)(palette[i] >> 16);
      g[i] = (byte)(palette[i] >> 8);
      b[i] = (byte)palette[i];
    }
    IndexColorModel colorModel = new IndexColorModel(8, PALETTE_SIZE, r, g, b);
    image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, colorModel);

    WritableRaster raster = image.getRaster();
    Map indexCache = new HashMap();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int pixel = argb[y * width + x];
        // Transparent pixels are masked out; index 0 keeps their data bits zero-ish.
        int index = (pixel >>> 24) < ALPHA_THRESHOLD ? 0 : indexOf(pixel & 0xffffff, indexCache);
        raster.setSample(x, y, 0, index);
      }
    }
  }

  public BufferedImage getImage() {
    return image;
  }

  public byte[][] getMask() {
    return mask;
  }

  private static int[] buildPalette(int[] argb, IndexedIconImage previous) {
    List colors = new ArrayList();
    Map known = new HashMap();
    // Entry 0 is black, used for the masked-out pixels.
    add(colors, known, 0);
    if (previous != null) {
      for (int i = 0; i < previous.palette.length; i++) {
        add(colors, known, previous.palette[i]);
      }
    }
    boolean fits = true;
    for (int i = 0; i < argb.length && fits; i++) {
      if ((argb[i] >>> 24) >= ALPHA_THRESHOLD) {
        add(colors, known, argb[i] & 0xffffff);
        fits = colors.size() <= PALETTE_SIZE;
      }
    }
    int[] result = new int[PALETTE_SIZE];
    if (fits) {
      for (int i = 0; i < colors.size(); i++) {
        result[i] = ((Integer)colors.get(i)).intValue();
      }
    } else {
      // 6x6x6 colour cube followed by a grey ramp.
      int i = 0;
      for (int red = 0; red < 6; red++) {
        for (int green = 0; green < 6; green++) {
          for (int blue = 0; blue < 6; blue++) {
            result[i++] = (red * 51 << 16) | (green * 51 << 8) | blue * 51;
          }
        }
      }
      for (int grey = 0; i < PALETTE_SIZE; grey++) {
        int level = (grey + 1) * 255 / (PALETTE_SIZE - 216 + 1);
        result[i++] = (level << 16) | (level << 8) | level;
      }
    }
    return result;
  }

  private static void add(List colors, Map known, int rgb) {
    Integer key = Integer.valueOf(rgb);
    if (!known.containsKey(key)) {
      known.put(key, Integer.valueOf(colors.size()));
      colors.add(key);
    }
  }

  private int indexOf(int rgb, Map indexCache) {
    Integer key = Integer.valueOf(rgb);
    Integer cached = (Integer)indexCache.get(key);
    if (cached != null) {
      return cached.intValue();
    }
    int best = 0;
    long bestDistance = Long.MAX_VALUE;
    for (int i = 0; i < palette.length; i++) {
      int dr = (palette[i] >> 16 & 0xff) - (rgb >> 16 & 0xff);
      int dg = (palette[i] >> 8 & 0xff) - (rgb >> 8 & 0xff);
      int db = (palette[i] & 0xff) - (rgb & 0xff);
      long distance = (long)dr * dr + (long)dg * dg + (long)db * db;
      if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
        if (distance == 0) {
          break;
        }
      }
    }
    indexCache.put(key, Integer.valueOf(best));
    return best;
  }
}
