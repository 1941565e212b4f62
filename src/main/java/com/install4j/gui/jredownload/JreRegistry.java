/*
 * Keeps the JRE archives found in the two local JRE folders as parsed bundles and answers lookups
 * over them. It filters them by OS, bit type and suffix for choice lists, finds a bundle by base
 * name, and locates or resolves an archive file on disk. getInstance creates one shared instance
 * lazily, and the constructor runs reload once to fill it. Callers see the list only through a
 * read-only view of that same list, so a later reload shows through the view.
 */
package com.install4j.gui.jredownload;

import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.install4j.Install4JApplication;
import com.install4j.config.media.JreBitType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JreRegistry {
    public static final String EXTENSION=".tar.gz";

    private static JreRegistry instance;
    public static JreRegistry getInstance() {
        if (instance==null) instance=new JreRegistry();
        return instance;
    }

    private List bundles=new ArrayList();
    /**
     * Wraps the list rather than copying it, so the view reflects every reload.
     */
    private List bundlesView=Collections.unmodifiableList(bundles);

    public JreRegistry() {
        reload();
    }

    public void reload() {
        // Clearing first makes reload rebuild the list from disk; an archive present in both
        // folders is added twice.
        bundles.clear();
        scanDirectory(Install4JApplication.getInstance().getJreDirectory());
        scanDirectory(Install4JApplication.getInstance().getJresDirectory());

        Collections.sort(bundles);
    }

    private void scanDirectory(File dir) {
        // list() returns null for a missing or unreadable folder, and that folder is skipped.
        String[] files=dir.list();

        if (files==null) return;

        for (String file: files) {
            // The extension is matched ignoring case, but the cut keeps the name's own case:
            // "linux-x86-1.8.TAR.GZ" becomes "linux-x86-1.8".
            String lowerName = file.toLowerCase();
            if (lowerName.endsWith(EXTENSION)) {
                addBundle(file.substring(0, file.length()-EXTENSION.length()));
            }
        }
    }

    public List getBundles() {
        return bundlesView;
    }

    public Object[] buildChoices(String os, JreBitType type, String suffix) {
        JreBundle[] jres = filterBundles(os, type, suffix);
        // The two fixed entries take indexes 0 and 1, so bundle i lands at index i+2.
        Object[] result = new Object[jres.length + 2];
        result[0] = "Choose one";
        result[1] = "Manual entry";
        System.arraycopy(jres, 0, result, 2, jres.length);
        return result;
    }


    public JreBundle findBundle(String baseName) {
        for (Iterator iterator = bundles.iterator(); iterator.hasNext();) {
            JreBundle bundle = (JreBundle) iterator.next();
            if (bundle.getBaseName().equals(baseName)) return bundle;
        }

        // If no registered bundle matches, a bundle is parsed from the last path element, with no
        // size or path; the result is null if that name does not parse.
        try {
            return new JreBundle(new File(baseName).getName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public JreBundle[] filterBundles(String os, JreBitType type, String suffix) {
        ArrayList bundlesCopy=new ArrayList();
        for (Iterator iterator = bundles.iterator(); iterator.hasNext();) {
            JreBundle bundle = (JreBundle) iterator.next();
            // A non-null suffix must match exactly; a null suffix accepts any bundle.
            if (suffix!=null && !suffix.equals(bundle.getSuffix())) {
                continue;
            }
            // Windows bundles need an exact OS match and an arch that matches the bit type.
            // archFor gives null for other types, so such a type excludes every Windows bundle.
            // Other bundles pass for any OS when os is null.
            if (bundle.getOs().equals("windows")) {
                if (bundle.getOs().equals(os) && bundle.getArch().equals(archFor(type)))
                    bundlesCopy.add(bundle);
            } else {
                if (os==null || bundle.getOs().equals(os))
                    bundlesCopy.add(bundle);
            }
        }

        Collections.sort(bundlesCopy);
        return (JreBundle[]) bundlesCopy.toArray(new JreBundle[bundlesCopy.size()]);
    }

    private String archFor(JreBitType type) {
        // Only the two fixed-width types map to an arch name; any other constant falls through to
        // null.
        switch (type) {
            case ONLY_32: return "x86";
            case ONLY_64: return "amd64";
        }

        return null;
    }


    public File findBundleFile(String baseName) {
        String fileName=withExtension(baseName);
        Install4JApplication appInstance = Install4JApplication.getInstance();
        File file1 =new File(appInstance.getJresDirectory(), fileName);
        File file2 =new File(appInstance.getJreDirectory(), fileName);

        // The getJresDirectory folder is checked first, which is the reverse of the scan order in
        // reload.
        if (file1.exists())
            return file1;
        else if (file2.exists())
            return file2;
        else
            return null;
    }

    public File resolveBundleFile(String baseName, ConfigBase configBase) throws FileNotFoundException {
        String fileName = withExtension(baseName);
        File fileFromName = new File(fileName);
        // An absolute name must exist as given; no other location is tried.
        if (fileFromName.isAbsolute()) {
            if (fileFromName.exists())
                return fileFromName;
            else
                throw new FileNotFoundException("Could not find " + fileFromName.getPath());
        } else {
            // A relative name is tried against configBase first, then in the two JRE folders.
            File fileFromRoot = FileUtils.resolveFile(fileName, configBase);
            if (fileFromRoot.exists())
                return fileFromRoot;
            else {
                File jreFile = findBundleFile(baseName);
                if (jreFile == null) {
                    Install4JApplication appInstance = Install4JApplication.getInstance();
                    File fileFromUserDir = new File(appInstance.getJreDirectory(), fileName);
                    File fileFromSystemDir = new File(appInstance.getJresDirectory(), fileName);
                    throw new FileNotFoundException("Could not find JRE bundle. Neither " + fileFromUserDir + " nor " + fileFromSystemDir + " nor " + fileFromRoot + " exist.");
                } else 
                    return jreFile;
                
            }
        }
    }

    private String withExtension(String base) {
        return base + EXTENSION;
    }

    private void addBundle(String fileName) {
        try {
            // Names that do not parse are skipped without a message.
            bundles.add(new JreBundle(fileName));
        } catch (IllegalArgumentException e) {}
    }

}
