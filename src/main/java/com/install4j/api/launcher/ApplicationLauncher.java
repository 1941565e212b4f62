package com.install4j.api.launcher;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Starts an installer application (for example an updater) of the running installation by its id.
 * The installation directory is given by the system property {@value #PROPERTY_INSTALLATION_DIR}
 * or is the first directory above the code of this class that has a ".install4j" directory. The
 * applications of an installation are listed in its ".install4j/i4jparams.conf".
 */
public class ApplicationLauncher {

    public static final String PROPERTY_INSTALLATION_DIR = "install4j.installationDir";

    private static final String SUPPORT_DIR = ".install4j";
    private static final String CONFIG_FILE = "i4jparams.conf";

    private ApplicationLauncher() {
    }

    /**
     * Starts the installer application with the given id (its id or its customized id) in a new
     * process. With blocking, this waits until the application has exited; otherwise it returns
     * at once. The callback, if any, is told the exit value.
     */
    public static void launchApplication(String applicationId, String[] arguments, boolean blocking, final Callback callback) throws IOException {
        File installationDir = getInstallationDirectory();
        File executable = findExecutable(installationDir, applicationId);
        List command = new ArrayList();
        command.add(executable.getAbsolutePath());
        if (arguments != null) {
            command.addAll(Arrays.asList(arguments));
        }
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        processBuilder.directory(installationDir);
        processBuilder.inheritIO();
        final Process process = processBuilder.start();
        if (blocking) {
            int exitValue = waitFor(process);
            if (callback != null) {
                callback.exited(exitValue);
            }
        } else if (callback != null) {
            Thread thread = new Thread("application " + applicationId) {
                public void run() {
                    callback.exited(waitFor(process));
                }
            };
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static int waitFor(Process process) {
        while (true) {
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
    }

    private static File getInstallationDirectory() throws IOException {
        String property = System.getProperty(PROPERTY_INSTALLATION_DIR);
        if (property != null && property.trim().length() > 0) {
            return new File(property.trim());
        }
        CodeSource codeSource = ApplicationLauncher.class.getProtectionDomain().getCodeSource();
        if (codeSource != null) {
            try {
                File dir = new File(codeSource.getLocation().toURI()).getAbsoluteFile();
                for (; dir != null; dir = dir.getParentFile()) {
                    if (new File(dir, SUPPORT_DIR).isDirectory()) {
                        return dir;
                    }
                }
            } catch (URISyntaxException | IllegalArgumentException e) {
                // not a file location
            }
        }
        throw new IOException("The installation directory could not be determined, set the system property " + PROPERTY_INSTALLATION_DIR);
    }

    private static File findExecutable(File installationDir, String applicationId) throws IOException {
        File configFile = new File(new File(installationDir, SUPPORT_DIR), CONFIG_FILE);
        Document document;
        try {
            document = new SAXBuilder().build(configFile);
        } catch (JDOMException e) {
            throw new IOException("Could not read " + configFile + ": " + e.getMessage(), e);
        }
        for (Iterator iterator = document.getRootElement().getDescendants(); iterator.hasNext();) {
            Object o = iterator.next();
            if (o instanceof Element && ((Element)o).getName().equals("application")) {
                Element application = (Element)o;
                if (applicationId.equals(application.getAttributeValue("id")) || applicationId.equals(application.getAttributeValue("customizedId"))) {
                    String name = getBeanProperty(application, "executableName");
                    if (name == null || name.length() == 0) {
                        break;
                    }
                    String directory = getBeanProperty(application, "executableDirectory");
                    File dir = directory == null || directory.length() == 0 ? installationDir : resolve(installationDir, directory);
                    return findPlatformExecutable(dir, name);
                }
            }
        }
        throw new IOException("No installer application with id " + applicationId + " in " + configFile);
    }

    /**
     * The value of a bean property in the java.beans XML of the application element.
     */
    private static String getBeanProperty(Element application, String propertyName) {
        for (Iterator iterator = application.getDescendants(); iterator.hasNext();) {
            Object o = iterator.next();
            if (o instanceof Element) {
                Element element = (Element)o;
                if (element.getName().equals("void") && propertyName.equals(element.getAttributeValue("property"))) {
                    for (Iterator values = element.getDescendants(); values.hasNext();) {
                        Object value = values.next();
                        if (value instanceof Element && ((Element)value).getName().equals("string")) {
                            return ((Element)value).getTextTrim();
                        }
                    }
                    return element.getTextTrim();
                }
            }
        }
        return null;
    }

    private static File resolve(File installationDir, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(installationDir, path);
    }

    private static File findPlatformExecutable(File dir, String name) throws IOException {
        boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
        String[] candidates = windows ? new String[] {name + ".exe", name + ".bat", name + ".cmd", name} : new String[] {name, name + ".sh"};
        for (int i = 0; i < candidates.length; i++) {
            File file = new File(dir, candidates[i]);
            if (file.isFile()) {
                return file;
            }
        }
        throw new IOException("The executable " + name + " was not found in " + dir);
    }

    /**
     * Receives notifications about an application that was started with
     * {@link #launchApplication(String, String[], boolean, Callback)}.
     */
    public interface Callback {

        /**
         * The application has exited with the given exit value.
         */
        void exited(int exitValue);

        /**
         * The application asks the calling application to shut down, for example before it updates
         * the installation.
         */
        void prepareShutdown();
    }
}
