/*
 * Screen sequence that supplies deep copies of an application configuration's screens and of the
 * actions of its startup screen, without sorting. Each entry is round-tripped through Java
 * serialization and rebound to the given context. It is dropped when copying fails or its bean
 * cannot be created, so one failure skips that entry but not the others.
 */
package com.install4j.gui.views.installer.templates;

import com.app.splash.ConfigContext;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.sequence.ScreenSequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntryCloner extends ScreenSequence {
  private ApplicationConfig config;

  public EntryCloner(ApplicationConfig config) {
    this.config = config;
  }

  @Override
  protected boolean requiresSorting() {
    return false;
  }

  @Override
  protected void addScreens(ArrayList entries, ConfigContext context) {
    // Copies are appended in the order of the configuration's screen list.
    copyEntries(config.getScreens(), entries, context);
  }

  @Override
  protected void addActions(ArrayList entries, ConfigContext context) {
    // Actions are taken only from the startup screen.
    copyEntries(config.getStartupScreen().getActions(), entries, context);
  }

  private void copyEntries(List entries, ArrayList newEntries, ConfigContext ctx) {
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      BeanConfig bc = (BeanConfig)iterator.next();
      bc = cloneEntry(bc, ctx);
      // Failed clones come back as null and are skipped, so the result can be shorter than the
      // source list.
      if (bc != null)
        newEntries.add(bc);
    }
  }

  // Deep copy through serialization
  private BeanConfig cloneEntry(BeanConfig entry, ConfigContext ctx) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream os = new ObjectOutputStream(bos);
      entry.getXmlCopy();
      os.writeObject(entry);
      os.close();
      ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
      ObjectInputStream is = new ObjectInputStream(bis);
      entry = (BeanConfig)is.readObject();
      // The copy is attached to the context passed in, with the second argument set to true.
      entry.setContext(ctx, true);
      // A copy whose supportsComments() is true but that has no bean is reported on standard error
      // and skipped; other copies are returned even without a bean.
      if (entry.supportsComments() && entry.getBean() == null) {
        System.err.println("Cannot instantiate " + entry.getType().getName(false) + " of class " + entry.getBeanClassName());
        return null;
      } else {
        return entry;
      }
    } catch (Exception e) {
      // Any exception, including a NotSerializableException from writeObject, is printed and turns
      // into a skipped entry.
      e.printStackTrace();
      return null;
    }
  }
}
