/*
 * A combo box listing a fixed default entry followed by the project's file sets, mapping the
 * current selection back to a file set ID. The default entry stands for an empty string.
 */
package com.install4j.gui.views.distfiles;

import com.install4j.config.files.FileSet;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class FileSetComboBox extends JComboBox {
  public FileSetComboBox() {
    setRenderer(new FileSetCellRenderer());
  }

  /**
   * The model is rebuilt on each call. If no file set matches selectedId, including when
   * selectedId is null, index 0 (the default entry) is selected. When IDs repeat, the last
   * matching file set is selected.
   */
  public void populate(List fileSets, String selectedId) {
    DefaultComboBoxModel model = new DefaultComboBoxModel();

    model.addElement("Default file set");

    FileSet selectedFileSet = null;

    Iterator iterator = fileSets.iterator();
    while (iterator.hasNext()) {
      FileSet fileSet = (FileSet)iterator.next();
      model.addElement(fileSet);
      if (fileSet.getId().equals(selectedId)) selectedFileSet = fileSet;
    }

    setModel(model);

    if (selectedFileSet == null) setSelectedIndex(0);
    else setSelectedItem(selectedFileSet);
  }

  /**
   * Index 0 maps to an empty string; any other index is treated as a FileSet, and its ID is
   * returned.
   */
  public String getSelectedId() {
    if (getSelectedIndex() == 0) return "";
    else return ((FileSet)getSelectedItem()).getId();
  }
}
