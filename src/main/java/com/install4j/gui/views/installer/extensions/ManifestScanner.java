/*
 * Finds extension entries in JAR manifests. scan first clears subclass state through reset, then
 * reads each given classpath resource as a manifest, then every .jar in the application's
 * extensions directory. In each manifest, named sections with any flag attribute set to true go to
 * the subclass's processEntry. Subclasses track duplicates across the whole scan, so an entry from
 * a built-in resource is handled and a same-named entry in a later jar is rejected.
 */
package com.install4j.gui.views.installer.extensions;

import com.install4j.Install4JApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public abstract class ManifestScanner {
  private String[] resourcePaths;
  private String[] attributeNames;

  /**
   * When this system property is true, jar scanning is logged to stderr; it is read again for each
   * jar.
   */
  private static final String LOG_EXTENSIONS_PROPERTY = "install4j.logExtensions";

  public static final String EXTENSIONS_MANIFEST = "META-INF/extensions.mf";

  public ManifestScanner(String[] resourcePaths, String[] attributeNames) {
    this.resourcePaths = resourcePaths;
    this.attributeNames = attributeNames;
  }

  protected abstract boolean processEntry(Map.Entry entry, boolean log);

  protected abstract void reset();

  /**
   * reset must run first, or names recorded in a previous scan would be rejected as duplicates.
   */
  public void scan() {
    reset();

    for (String resourcePath: resourcePaths) {
      scanResource(resourcePath);
    }
    scanExtensionJars();
  }

  private void scanResource(String resource) {
    // getClass resolves relative paths against the runtime subclass's package. A missing resource
    // throws, while an IOException is only printed.
    InputStream is = getClass().getResourceAsStream(resource);
    if (is == null)
      throw new RuntimeException(resource + " not found.");
    try {
      // Built-in manifests are never logged, whatever the property says.
      scanManifest(new Manifest(is), false);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void scanExtensionJars() {
    // Without an application instance, only the built-in resources are scanned.
    Install4JApplication in4JApplication = Install4JApplication.getInstance();
    if (in4JApplication == null)
      return;

    File extensionsDir = in4JApplication.getExtensionsDirectory();
    // list returns null when the directory is missing or cannot be read, which ends the jar scan
    // quietly.
    String[] children = extensionsDir.list();
    if (children == null)
      return;

    for (String fileName : children) {
      if (fileName.toLowerCase().endsWith(".jar")) {
        File file = new File(extensionsDir, fileName);
        if (!file.isDirectory()) {
          try {
            // The finally block closes the jar even when a read throws. An IOException skips only
            // this jar, and the loop goes on to the next one.
            JarFile jarFile = new JarFile(file);
            try {

            boolean log = Boolean.getBoolean(LOG_EXTENSIONS_PROPERTY);
            if (log) {
              System.err.println("Scanning " + jarFile.getName() + " for extensions:");
              System.err.println("Scanning manifest");
            }

            // jars without a manifest have no extension entries there
            Manifest jarManifest = jarFile.getManifest();
            if (jarManifest != null) {
              scanManifest(jarManifest, log);
            }

            final ZipEntry extensionsMf = jarFile.getEntry(EXTENSIONS_MANIFEST);
            if (extensionsMf != null) {
              if (log) {
                System.err.println("Scanning " + EXTENSIONS_MANIFEST);
              }
              InputStream is = jarFile.getInputStream(extensionsMf);
              Manifest manifest = new Manifest(is);
              is.close();
              // This manifest and the jar's main manifest share the subclass's duplicate tracking,
              // so a name found in both is handled once.
              scanManifest(manifest, log);
            } else if (log) {
              System.err.println(EXTENSIONS_MANIFEST + " does not exist");
            }
            } finally {
              jarFile.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  private boolean scanManifest(Manifest manifest, boolean log) {
    // getEntries yields only named sections, keyed by section name; main attributes are never
    // candidates.
    final Map attributes = manifest.getEntries();
    Iterator it = attributes.entrySet().iterator();
    boolean found = false;
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      if (!hasExtensionFlag(entry))
        continue;

      // The non-short-circuit |= means every flagged entry is still processed after one succeeds.
      found |= processEntry(entry, log);
    }
    if (log && !found) {
      System.err.println("No extension entries found.");
    }
    return found;
  }

  // an entry is an extension if any of the flag attributes is "true"
  private boolean hasExtensionFlag(Map.Entry entry) {
    // For example, with flag names A and B, a section containing B: TRUE matches because the value
    // is lowercased before the comparison. A missing attribute gives null and is skipped.
    for (String attributeName : attributeNames) {
      String value = ((Attributes) entry.getValue()).getValue(attributeName);
      if (value != null && value.toLowerCase().equals("true")) {
        return true;
      }
    }
    return false;
  }
}
