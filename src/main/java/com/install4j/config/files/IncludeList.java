/*
 * An entry list stored under an "include" element, which also records an "all" flag as an
 * attribute of that element.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;

import org.jdom.Element;

public class IncludeList extends EntryList {
    private static final String INCLUDE_KEY = "include";
    private static final String ALL_KEY = "all";

    private boolean all = false;

    public IncludeList(ConfigContext context) {
        super(context);
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        firePropertyChange(ALL_KEY, this.all, all);
        this.all = all;
    }

    @Override
    protected String getListKey() {
        return INCLUDE_KEY;
    }

    @Override
    protected void readExtraXml(Element listElement) {
        super.readExtraXml(listElement);

        // Called only when the include element exists, so without that element "all" keeps its
        // current value.
        all = readBoolean(listElement, ALL_KEY, all);

    }

    @Override
    protected void writeExtraXml(Element element) {
        super.writeExtraXml(element);

        // Written onto the list element before its entries.
        writeBoolean(element, ALL_KEY, all);
    }
}
