package com.welneria.framework.gui.search;

/**
 * A view whose rows a SearchAction can search, in the columns it names.
 */
public interface Searchable {
    boolean supportsSearch();

    SearchColumn[] getSearchColumns();
}
