/*
 * Copies a custom fragment's text into a PrintWriter, either the inline content or every line of a
 * referenced file, and offers a variant that gathers the same output into a string through a
 * UnixPrintWriter. Read failures surface as build errors.
 */
package com.install4j.media;

import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.UnixPrintWriter;
import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.fragment.FragmentMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class FragmentWriter {

    public static void writeFragment(PrintWriter writer, CustomFragment fragmentConfig) throws BuildException2 {
        // A null config writes nothing, and so does any mode other than DIRECT or FILE.
        if (fragmentConfig == null) {
            return;
        }
        FragmentMode fragmentMode = fragmentConfig.getMode();
        if (fragmentMode == FragmentMode.DIRECT) {
            writer.println(fragmentConfig.getContent(true));
        } else if (fragmentMode == FragmentMode.FILE) {
            String fragmentSourceFile = fragmentConfig.getFile(true);
            // An empty file setting is skipped without error instead of failing the build.
            if (!fragmentSourceFile.isEmpty()) {
                try {
                    File file = FileUtils.resolveFile(fragmentSourceFile, fragmentConfig).getCanonicalFile();
                    // The whole file is read at once and decoded as ISO-8859-1, where every byte
                    // maps to one char, so no input is rejected; each line is then written again
                    // with the writer's own line ending.
                    BufferedReader reader = new BufferedReader(new StringReader(new String(IoUtil.readFileBytes(file), "ISO-8859-1")));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        writer.println(line);
                    }
                } catch (IOException e2) {
                    // Both resolving and reading the file end up here, and the message names the
                    // path as configured, not the resolved one.
                    throw new BuildException2("the fragment file '" + fragmentSourceFile + "' cannot be read.", e2);
                }
            }
        }
    }

    public static String toFragmentString(CustomFragment fragmentConfig) throws BuildException2 {
        StringWriter stringWriter = new StringWriter(16);
        UnixPrintWriter writer = new UnixPrintWriter(stringWriter);
        FragmentWriter.writeFragment(writer, fragmentConfig);
        // Flush before reading the buffer so that nothing is left inside the writer.
        writer.flush();
        return stringWriter.getBuffer().toString();
    }


}
