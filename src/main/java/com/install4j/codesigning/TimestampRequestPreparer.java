/*
 * Turns the download connection into a POST that sends a prebuilt timestamp request body with
 * binary content headers and an explicit length.
 */
package com.install4j.codesigning;

import com.install4j.runtime.installer.helper.content.Downloader;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

class TimestampRequestPreparer implements Downloader.ConnectionPreparer {
    final byte[] requestBody;
    final AuthenticodeSigner owner;

    TimestampRequestPreparer(AuthenticodeSigner authenticodeSigner, byte[] requestBody) {
        owner = authenticodeSigner;
        this.requestBody = requestBody;
    }

    public void prepare(URLConnection urlConnection) throws IOException {
        HttpURLConnection con = (HttpURLConnection)urlConnection;
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/octet-stream");
        con.setRequestProperty("Accept", "application/octet-stream");
        con.setRequestProperty("User-Agent", "Transport");
        con.setRequestProperty("Cache-Control", "no-cache");
        // The declared length must match the bytes written below, since the body is written in
        // full and the stream closed inside prepare.
        con.setRequestProperty("Content-Length", String.valueOf(requestBody.length));

        con.setDoInput(true);
        // Output must be enabled before getOutputStream, which also opens the connection.
        con.setDoOutput(true);

        OutputStream output = con.getOutputStream();
        output.write(requestBody);
        output.close();
    }
}
