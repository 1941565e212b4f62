package com.install4j.runtime.installer.helper.content;

import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens a URL connection and optionally copies its content to a file, reporting the percentage done
 * to a progress interface. Another thread may cancel a running download.
 */
public class Downloader {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Prepares an opened connection before it is used, e.g. to send a request body.
     */
    public interface ConnectionPreparer {
        void prepare(URLConnection urlConnection) throws IOException;
    }

    private final int timeoutMillis;
    private final ProgressInterface progressInterface;
    private URLConnection connection;
    private volatile boolean canceled;

    /**
     * @param timeout connect and read timeout in minutes
     * @param progressInterface receives the percentage of a download, may be null
     */
    public Downloader(int timeout, ProgressInterface progressInterface) {
        this.timeoutMillis = timeout * 60 * 1000;
        this.progressInterface = progressInterface;
    }

    public Downloader connect(String url, boolean followRedirects) throws IOException, UserCanceledException {
        return connect(url, null, followRedirects);
    }

    /**
     * Opens the connection. If a preparer is given, it is called on the open connection instead of
     * connecting directly, so it can set the request method and write a body.
     */
    public Downloader connect(String url, ConnectionPreparer preparer, boolean followRedirects) throws IOException, UserCanceledException {
        checkCanceled();
        connection = new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setUseCaches(false);
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(followRedirects);
        }
        if (preparer != null) {
            preparer.prepare(connection);
        } else {
            connection.connect();
        }
        checkCanceled();
        return this;
    }

    public URLConnection getConnection() {
        return connection;
    }

    /**
     * Copies the content of the connected URL to the target file. On cancel the partly written file
     * is left to the caller.
     *
     * @param expectedSize the size used for the percentage; if not positive, the content length
     * the server reports is used
     * @param append true to add to the end of an existing file instead of replacing it
     */
    public void download(File targetFile, int expectedSize, boolean append) throws IOException, UserCanceledException {
        if (connection == null) {
            throw new IllegalStateException("not connected");
        }
        if (connection instanceof HttpURLConnection) {
            int responseCode = ((HttpURLConnection) connection).getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("server returned status " + responseCode + " for " + connection.getURL());
            }
        }
        long totalSize = expectedSize > 0 ? expectedSize : connection.getContentLengthLong();
        InputStream in = connection.getInputStream();
        try {
            OutputStream out = new FileOutputStream(targetFile, append);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int lastPercent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    checkCanceled();
                    out.write(buffer, 0, count);
                    done += count;
                    if (progressInterface != null && totalSize > 0) {
                        int percent = (int) Math.min(100, done * 100 / totalSize);
                        if (percent != lastPercent) {
                            progressInterface.setPercentCompleted(percent);
                            lastPercent = percent;
                        }
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Makes a running connect or download throw UserCanceledException at its next step.
     */
    public void cancel() {
        canceled = true;
    }

    private void checkCanceled() throws UserCanceledException {
        if (canceled) {
            throw new UserCanceledException();
        }
    }
}
