/*
 * Holds one .ico entry for IconWriter: the image, its rows of mask bytes, and whether it is
 * written as an 8-bit palette entry or a 32-bit one.
 */
package com.install4j.mediafile.icon;

import java.awt.image.BufferedImage;

class IconImage {
    private BufferedImage image;
    private byte mask[][];
    private boolean indexed;

    public IconImage(BufferedImage image, byte mask[][], boolean indexed) {
        this.image = image;
        this.mask = mask;
        this.indexed = indexed;
    }

    public BufferedImage getImage() {
        return image;
    }

    public byte[][] getMask() {
        return mask;
    }

    public boolean isIndexed() {
        return indexed;
    }

}
