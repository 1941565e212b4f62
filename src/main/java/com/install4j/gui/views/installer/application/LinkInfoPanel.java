/*
 * Card shown when a merged-project link is selected; it explains in HTML what the link points to
 * and offers a button to jump to the definition. showLink stores the link and enables the button
 * only when a target resolves. goToDefinition either selects the target's row in this project's
 * tree through the owner, or opens the merged project file with a GoToDefinitionListener that
 * finds the row there. clearLink drops the stored link when the selection is cleared.
 */
package com.install4j.gui.views.installer.application;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.BasePanel;
import com.welneria.framework.gui.HtmlLabel;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.views.installer.actions2.ActionRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

public class LinkInfoPanel extends BasePanel implements ActionListener {

    private LinkContext owner;
    private HtmlLabel messageLabel;
    private JButton goButton;
    private MergedProjectLink link;

    public LinkInfoPanel(LinkContext owner) {
        this.owner = owner;
        setLayout(new MigLayout("", "[grow]", "[grow]"));

        messageLabel = new HtmlLabel("");

        goButton = new JButton("Go To Definition");

        // With MigLayout, flowy and split stack the message and the button in one centered cell.
        add(messageLabel, "align 50% 50%, flowy, split");
        add(goButton, "alignx 50%");

        goButton.addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == goButton) {
            goToDefinition();
        }
    }

    public void clearLink() {
        this.link = null;
    }


    public void showLink(MergedProjectLink projectLink) {
        this.link = projectLink;
        BeanConfig target;
        String objectType = null;
        StringBuilder builder = new StringBuilder("<html><center>");
        // Starts disabled so that every unresolved case below leaves the button off; only a found
        // target turns it on.
        goButton.setEnabled(false);
        // Outer test: a non-local link whose merged project cannot be found falls through to the
        // final else.
        if (projectLink.isLocal() || projectLink.findMergedProject() != null) {
            target = projectLink.getTarget();
            // Group targets take their wording from the bean descriptor's display name, other
            // targets from their type's singular name; both are lowercased because they appear
            // mid-sentence.
            if (target instanceof GroupConfig) {
                GroupConfig group = (GroupConfig) target;
                objectType = group.getBeanInfo().getBeanDescriptor().getDisplayName().toLowerCase();
            } else if (target != null) {
                objectType = target.getType().getName(false).toLowerCase();
            }
            if (objectType != null) {
                builder.append("This element links to a <b>");
                builder.append(HtmlUtils.indefiniteArticle(objectType));
                builder.append(" ");
                builder.append(objectType);
                builder.append("</b> defined ");
                // Local links get no project name; non-local ones name the merged project found by
                // the outer test.
                if (projectLink.isLocal()) {
                    builder.append("elsewhere in this project");
                } else {
                    builder.append("in the merged project <b>");
                    MergeProject mergedProject = projectLink.findMergedProject();
                    builder.append(mergedProject.getName(false));
                    builder.append("</b>");
                    // A disabled merged project still resolves, so the link stays navigable but
                    // the message adds a warning.
                    if (!mergedProject.isEnabled()) {
                        builder.append("<br><br><b>Important:</b> The merged project has been disabled, so this element will not be included in the media file.");
                    }
                }
                goButton.setEnabled(true);
            } else {
                if (projectLink.isLocal()) {
                    builder.append("<font color=\"red\">This is a link to a missing element in this project</font>");
                } else {
                    // findMergedProject cannot be null here, because the outer test passed for a
                    // non-local link.
                    builder.append("<font color=\"red\">This is a link to a missing element in the merged project<b> ");
                    builder.append(projectLink.findMergedProject().getName(false));
                    builder.append("</b></font>");
                }
            }
        } else {
            builder.append("<font color=\"red\">This is a link into a missing merged project</font>");
        }

        // Appends a spacer line below the message.
        builder.append("<br>&nbsp");
        messageLabel.setText(builder.toString());
    }

    private void goToDefinition() {
        // Runs from the button, which showLink enables only after storing a link whose target was
        // found.
        BeanConfig target = link.getTarget();
        if (link.isLocal()) {
            // Local targets are in the tree already shown, so the owner selects their row
            // directly.
            owner.showRow((ActionRow) owner.getRowOf(target));
        } else {
            MergeProject mergedProject = link.findMergedProject();
            try {
                // The listener runs once the merged project is open and looks the target up by id
                // in that project's tree.
                Install4JApplication.getInstance().openProjectWithListener(mergedProject.getCanonicalProjectFile(), new GoToDefinitionListener(this, target));
            } catch (IOException ex) {
                // Load failures are shown in an error dialog naming the project instead of being
                // thrown.
                LookAndFeelSetup.showMessage(this, "An error occurred when loading the project file \"" + mergedProject.getName(false) + "\":\n\n" + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
