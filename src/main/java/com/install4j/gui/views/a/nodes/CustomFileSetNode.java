/*
 * Tree node for a user-defined file set that wraps a FileSet and keeps the two in step: renaming
 * the node renames the set, and applying the project configuration also passes the context and
 * validate flag to the set.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.CustomIdConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.FileSet;
import com.install4j.gui.views.tree.ConfigProvider;

public class CustomFileSetNode extends FileSetNode implements ConfigProvider {
    private FileSet config;

    public CustomFileSetNode(FileSet fileSet) {
        super(fileSet.getName(false));
        this.config = fileSet;
    }

    public FileSet getFileSet() {
        return config;
    }

    @Override
    public void setUserObject(Object userObject) { 
        super.setUserObject(userObject);
        // userObject must be non-null, because its toString() becomes the FileSet's new name.
        config.setName(userObject.toString());
    }

    @Override
    public String getFileSetId() {
        return config.getId();
    }

    @Override
    public void applyConfig(ProjectConfig2 projectConfig, boolean validate) {
        super.applyConfig(projectConfig, validate);
        config.setContext(projectConfig, validate);
    }

    @Override
    public CustomIdConfig getConfig() {
        // Returns the same FileSet as getFileSet, seen as its CustomIdConfig type.
        return getFileSet();
    }
}
