package com.install4j.export.config;

import com.install4j.config.beans.BeanConfig;
import com.install4j.runtime.installer.frontend.Invokable;

/**
 * Defers reading the entry's XML copy until invoke is called. Each call asks the entry again.
 */
class ConfigValueInvokable implements Invokable { 
  final BeanConfig configEntry;
  final AbstractConfigExporter owner;

  ConfigValueInvokable(AbstractConfigExporter owner, BeanConfig configEntry) {
    this.owner = owner;
    this.configEntry = configEntry;
  }

  public Object invoke() throws Throwable {
    return configEntry.getXmlCopy();
  }
}
