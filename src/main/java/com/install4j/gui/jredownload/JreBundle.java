/*
 * Describes one JRE archive by its base name, which is parsed as dash-separated OS, architecture
 * and version, with an optional lowercase suffix split off the version. Names with fewer than
 * three parts are rejected with IllegalArgumentException. Size and server path are set only by the
 * three-argument constructor. Identity (equals and hashCode) is the base name, while ordering uses
 * platform, version and suffix, so sorted lists group bundles by platform.
 */
package com.install4j.gui.jredownload;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JreBundle implements Comparable {
    /**
     * Matches a trailing underscore followed by lowercase letters. The greedy first group keeps
     * any earlier underscores, so "1.8.0_202_fx" splits into "1.8.0_202" and "fx", while
     * "1.8.0_202" has no suffix.
     */
    public static final Pattern SUFFIX_PATTERN = Pattern.compile("(.+)_([a-z]+)$");

    private String baseName;
    // bundle info
    private String os;
    private String arch;
    private String platform;
    private String version;
    private String displayName = "unknown";
    private String suffix;
    //server info
    private int size;
    private String path;

// --- CONSTRUCTORS ---

    public JreBundle(String fileName, String path, int size) throws IllegalArgumentException {
        this(fileName);
        this.path=path;
        this.size=size;
    }

    public JreBundle(String baseName) throws IllegalArgumentException {
        this.baseName=baseName;

        parseName();
    }

// --- PUBLIC METHODS ---

    public String getBaseName() {
        return baseName;
    }

    public int getSize() {
        return size;
    }

    public String getOs() {
        return os;
    }

    public String getArch() {
        return arch;
    }

    public String getVersion() {
        return version;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String toString() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public int compareTo(Object o) {
        if (o instanceof JreBundle) {
            JreBundle otherBundle=(JreBundle)o;
            // Compares the other bundle to this one, which reverses natural order. Sorting
            // therefore lists platforms and versions in descending order, compared as strings, so
            // "1.9" comes before "1.10".
            int result=otherBundle.platform.compareTo(platform);
            if (result==0) {
                result=otherBundle.version.compareTo(version);
            }
            if (result==0) {
                // A missing suffix counts as empty, so a bundle with a suffix sorts before the
                // same version without one.
                result=(otherBundle.suffix!=null ? otherBundle.suffix : "").compareTo(suffix!=null ? suffix : "");
            }

            return result;
        } else
            return 0;
    }

    public boolean equals(Object o) {
        return (o instanceof JreBundle && ((JreBundle)o).baseName.equals(baseName));
    }

    public int hashCode() {
        return baseName.hashCode();
    }

//--- PRIVATE METHODS ---

    private void parseName() {
        StringTokenizer tokenizer=new StringTokenizer(baseName, "-");
        if (tokenizer.hasMoreElements()) {
            os=tokenizer.nextToken();
        } else {
            throw new IllegalArgumentException();
        }
        if (tokenizer.hasMoreElements()) {
            arch=tokenizer.nextToken();
        } else {
            throw new IllegalArgumentException();
        }
        // A third token must exist. Any tokens after it are ignored, so a version that contains a
        // dash is cut at that dash.
        if (tokenizer.hasMoreElements()) {
            platform=os+" "+arch;
        } else {
            throw new IllegalArgumentException();
        }

        version=tokenizer.nextToken();
        Matcher matcher=SUFFIX_PATTERN.matcher(version);
        if (matcher.find()) {
            version=matcher.group(1);
            suffix=matcher.group(2);
        }

        StringBuilder builder=new StringBuilder();
        char[] capOS=os.toCharArray();
        // StringTokenizer never returns empty tokens, so os has at least one character here.
        capOS[0]=Character.toUpperCase(capOS[0]);
        builder.append(capOS);
        builder.append(" (");
        builder.append(arch);
        builder.append(") ");
        builder.append(version);
        if (suffix!=null) {
            builder.append(" [");
            builder.append(suffix);
            builder.append("]");
        }
        // For "linux-amd64-1.8.0_202_fx" this gives "Linux (amd64) 1.8.0_202 [fx]".
        displayName=builder.toString();
    }
}
