/*
 * File ranker used when zipping the custom JAR; it gives every entry mode 0.
 */
package com.install4j.archive2;

import java.io.File;

class DefaultModeProvider extends FileRanker {
  
  final CustomJarBuilder owner;

    DefaultModeProvider(CustomJarBuilder owner) {
        this.owner = owner;
    }

    @Override
    public int rank(File file) {
      return 0;
    }
  }
