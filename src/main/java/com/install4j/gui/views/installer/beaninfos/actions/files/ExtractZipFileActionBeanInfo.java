/*
 * Describes the plain extract-ZIP action in the "ZIP files" category, relying on
 * AbstractExtractZipFileActionBeanInfo for every property. It supplies only the verb used for the
 * extraction wording.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.ExtractZipFileAction;

@BeanInfoMarker
public class ExtractZipFileActionBeanInfo extends AbstractExtractZipFileActionBeanInfo {
    public ExtractZipFileActionBeanInfo() {
        // This super call differs from the install-external action's only in the second boolean,
        // which is false here.
        super("Extract a ZIP file", "Extracts the content of a ZIP file to an arbitrary location.", "ZIP files",
                true, false, null, ExtractZipFileAction.class);
    }

    @Override
    protected String getExtractionOperation() {
        return "extracted";
    }
}
