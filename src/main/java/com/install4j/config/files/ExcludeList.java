/*
 * An entry list with no extra attributes, stored under an "exclude" element.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;

public class ExcludeList extends EntryList {
    private static final String EXCLUDE_KEY = "exclude";

    public ExcludeList(ConfigContext context) {
        super(context);
    }

    @Override
    protected String getListKey() {
        return EXCLUDE_KEY;
    }
}
