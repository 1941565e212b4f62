/*
 * Visibility rule that shows a property only while its parent's value is one given TextSource
 * constant.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.components.TextSource;

final class TextSourceVisibility implements VisibilityDiscriminator {
  final TextSource source;

  TextSourceVisibility(TextSource source) {
    this.source = source;
  }

  @Override
  public boolean isVisible(Bean bean, Object propertyValue) {
    // Compares by reference, so only the identical constant object matches, and a null value
    // matches only a null source.
    return propertyValue == source;
  }
}
