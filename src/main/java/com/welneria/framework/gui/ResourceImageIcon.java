package com.welneria.framework.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Image icon loaded from a resource URL that remembers where it came from and its image name,
 * so that the image can be copied elsewhere (e.g. next to an HTML report).
 */
public class ResourceImageIcon extends ImageIcon {

    private final URL url;
    private final String imageName;

    public ResourceImageIcon(URL url, String imageName) {
        super(url, imageName);
        this.url = url;
        this.imageName = imageName;
    }

    public URL getUrl() {
        return url;
    }

    public String getImageName() {
        return imageName;
    }
}
