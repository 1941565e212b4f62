/*
 * Lets report customizers receive the export options of the current report.
 */
package com.install4j.config;

import com.install4j.gui.ExportOptions;

public interface ReportContextAware {

  void setReportContext(ExportOptions reportContext);
  
}
