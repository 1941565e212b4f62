/*
 * Offers a submenu whose popup is rebuilt each time it opens. The popup holds an item for the
 * current project, a separator, then one item per configured merged project, or a disabled
 * placeholder when there are none. Choosing an item asks the owner's link dialog for a target in
 * that project. If a target is picked, the owner adds a link to it.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.views.installer.link.LinkTargetDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddLinkMenu extends JMenu implements ActionListener {

    /**
     * The link context that supplies the dialog, the project configuration and the addLink call.
     */
    private LinkContext owner;

    public AddLinkMenu(LinkContext owner) {
        super("Add link into");
        this.owner = owner;
        // The popup is filled by the listener when it opens rather than here, so the list shows
        // the merged projects configured at that moment.
        getPopupMenu().addPopupMenuListener(new AddLinkMenuListener(this));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        LinkTargetDialog dialog = owner.getLinkDialog();
        // Every item added by populatePopup is a ProjectMenuItem registered with this listener, so
        // the cast holds; a null project means the current project.
        ProjectMenuItem item = (ProjectMenuItem) event.getSource();
        MergeProject selectedProject = item.getProject();
        BeanConfig id = dialog.selectFor(selectedProject);
        // A null result means the dialog closed without a choice, so nothing is added.
        if (id != null) {
            owner.addLink(id, selectedProject);
        }
    }

    final void populatePopup() {
        JPopupMenu popup = getPopupMenu();
        // Clearing first keeps repeated openings from stacking duplicate items.
        popup.removeAll();
        popup.add(new ProjectMenuItem(this, null));
        popup.addSeparator();
        List mergeProjects = owner.getGuiContext().getProjectConfig().getApplicationsSection().getMergedProjects().getProjects();
        if (mergeProjects.size() == 0) {
            JMenuItem item = new JMenuItem("(no merged projects are configured)");
            item.setEnabled(false);
            popup.add(item);
        } else {
            Iterator it = mergeProjects.iterator();
            while (it.hasNext()) {
                MergeProject project = (MergeProject) it.next();
                popup.add(new ProjectMenuItem(this, project));
            }
        }
    }

    public void clearPopup() {
        getPopupMenu().removeAll();
    }

}
