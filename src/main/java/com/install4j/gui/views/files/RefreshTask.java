/*
 * Runnable posted by addNewRow, so the blank row is added on a later pass of the event queue.
 */
package com.install4j.gui.views.files;

class RefreshTask implements Runnable
{
    final AbstractFileListEditor fileList;

    RefreshTask(AbstractFileListEditor fileList)
    {
        this.fileList = fileList;
    }

    @Override
    public void run()
    {
        fileList.addNewEntry();
    }
}
