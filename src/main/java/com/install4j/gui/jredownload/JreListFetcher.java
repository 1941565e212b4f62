/*
 * Background thread that finds the download server and fetches its list of JRE archives. It first
 * reads a location file, whose URL a system property can replace, and takes the first line of that
 * file as the server base. It then requests the list script under that base, parses the
 * tab-separated entries into bundles, drops those already in JreRegistry and sorts the rest. The
 * result reaches the wizard as one task on the Swing event thread: the new list, a no-new-JREs
 * message, or a server error. requestStop suppresses posting a list that was found.
 */
package com.install4j.gui.jredownload;

import com.install4j.api.context.UserCanceledException;
import com.install4j.runtime.installer.helper.content.Downloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class JreListFetcher extends Thread {
    private static final String LOCATION_URL="https://www.vendor.example/jre_location.txt";
    // the setting (system property) that points the wizard at another server's location URL
    public static final String LOCATION_URL_PROPERTY="install4j.jreLocationUrl";
    private static final String LIST_SCRIPT = "list_packed2.php";

    JreDownloadWizard wizard;
    /**
     * Set through requestStop from the wizard's cancel, and read by this thread before posting the
     * list and by ShowNoNewJresTask.
     */
    boolean stopped=false;
    /**
     * First line of the location file. It is prepended as-is to the list script name here and to
     * the bundle paths in DownloadTask.
     */
    private String serverBase;

    public JreListFetcher(JreDownloadWizard wizard) {
        this.wizard=wizard;
    }

    public String getServerBase() {
        return serverBase;
    }

    public void run() {
        try {
            resolveServerBase();

            Downloader downloader=new Downloader(1, null);
            try {
                downloader.connect(serverBase+LIST_SCRIPT, true);
            } catch (UserCanceledException e) {
                // Cancellation is wrapped as an IOException, so it ends in the same server-error
                // report.
                throw new IOException(e);
            }
            InputStream listStream=downloader.getConnection().getInputStream();
            final List bundles;
            try {
                bundles=parseBundleList(listStream);
            } finally {
                listStream.close();
            }

            // This is checked before the stop flag, so the no-new message is still queued after a
            // stop; that task checks the flag before cancelling.
            if (bundles.size()==0) {
                reportNoNewJres();
                return;
            }
            if (stopped)
                return;

            SwingUtilities.invokeLater(new ShowNewJresTask(this, bundles));
        } catch (MalformedURLException e) {
            reportError(e);
        } catch (IOException e) {
            reportError(e);
        }
    }

    private void resolveServerBase() throws IOException {
        Downloader downloader=new Downloader(1, null);
        try {
            // System.getProperty falls back to the built-in location when the property is not set.
            downloader.connect(System.getProperty(LOCATION_URL_PROPERTY, LOCATION_URL), true);
        } catch (UserCanceledException e) {
            throw new IOException(e);
        }
        HttpURLConnection httpCon=(HttpURLConnection)downloader.getConnection();

        // Any status other than 200 is reported as a server error.
        if (httpCon.getResponseCode()!=HttpURLConnection.HTTP_OK) {
            throw new IOException("wrong status");
        }

        BufferedReader reader=new BufferedReader(new InputStreamReader(httpCon.getInputStream()));

        try {
            // Only the first line is used, and an empty body gives null.
            serverBase=reader.readLine();
        } finally {
            reader.close();
            httpCon.disconnect();
        }
    }

    private List parseBundleList(InputStream is) throws IOException {
        List bundles=new ArrayList();
        String inputLine;
        BufferedReader reader=new BufferedReader(new InputStreamReader(is));
        String[] parts;
        String baseName, path;
        int size;
        while ((inputLine=reader.readLine())!=null) {
            // A line "linux-amd64-1.8.tar.gz<TAB>p/<TAB>1234" becomes a bundle with base name
            // "linux-amd64-1.8", path "p/" and size 1234. Columns after the third are ignored.
            parts=inputLine.split("\t");
            // Rejects names that contain a slash or backslash, and names that File.getName would
            // shorten.
            if (parts.length>2 && parts[0].endsWith(".tar.gz") && isPlainFileName(parts[0])) {
                baseName=parts[0].substring(0, parts[0].length()-".tar.gz".length());
                path=parts[1];
                try {
                    size=Integer.parseInt(parts[2]);

                    bundles.add(new JreBundle(baseName, path, size));
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        }

        removeInstalled(bundles);

        Collections.sort(bundles);

        return bundles;
    }

    private static boolean isPlainFileName(String name) {
        return name.indexOf('/')<0 && name.indexOf('\\')<0 && new File(name).getName().equals(name);
    }

    private void removeInstalled(List bundles) {
        List installedBundles=JreRegistry.getInstance().getBundles();
        Iterator iterator=bundles.iterator();
        JreBundle currentBundle;

        while (iterator.hasNext()) {
            currentBundle=(JreBundle)iterator.next();
            // contains uses JreBundle.equals, so a listed bundle is dropped when an installed one
            // has the same base name, whatever its size or path.
            if (installedBundles.contains(currentBundle))
                iterator.remove();
        }
    }

    private void reportNoNewJres() {
        SwingUtilities.invokeLater(new ShowNoNewJresTask(this));
    }

    private void reportError(Exception e) {
        // The stack trace is printed only when the system property is "true".
        if (Boolean.getBoolean("install4j.showDownloadError"))
            e.printStackTrace();

        SwingUtilities.invokeLater(new ShowServerErrorTask(this));
    }

    public void requestStop() {
        stopped=true;
    }
}
