/*
 * Wraps one accept check as a Callable. call returns the given entry when the helper's accepts
 * approves it for the row holder, and null otherwise, so the check can be run through an API that
 * takes a Callable.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.BeanConfig;

import java.util.concurrent.Callable;

class EntryFilter implements Callable {
  final BeanConfig entry;
  final RowHolder holder;
  final ScreenHelper helper;

  EntryFilter(ScreenHelper helper, BeanConfig entry, RowHolder holder) {
    this.helper = helper;
    this.entry = entry;
    this.holder = holder;
  }

  public BeanConfig filter() throws Exception {
    if (helper.accepts(entry, holder))
      return entry;
    else
      return null;
  }

  @Override
  public Object call() throws Exception {
    return filter();
  }
}
