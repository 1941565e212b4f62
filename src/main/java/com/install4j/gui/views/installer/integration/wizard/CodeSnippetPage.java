/*
 * A wizard page that shows the generated call snippet and copies it to the system clipboard. The
 * snippet comes from the wizard each time the page is shown, so it reflects the options chosen on
 * the earlier pages. Only the restart button stays visible among the navigation buttons that this
 * page sets.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.welneria.framework.gui.HtmlTextPane;
import com.install4j.gui.views.installer.application.integration.CallFromCodeWizard;
import com.install4j.gui.views.installer.codegallery.CodePreviewPane;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CodeSnippetPage extends IntegrationWizardPage {
    private static final String pageKey = CodeSnippetPage.class.getName();

    private CodePreviewPane snippetArea;
    private JButton copyButton;

    public CodeSnippetPage(CallFromCodeWizard wizard) {
        super(wizard, pageKey);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == copyButton) {
            copyToClipboard();
        } else {
            super.actionPerformed(event);
        }
    }

    @Override
    protected String getTitle() {
        return "Copy and paste the generated code snippet";
    }

    /**
     * Restart is shown again after the base class hides it. Cancel and next are hidden, so this
     * page ends the flow.
     */
    @Override
    protected void createComponents() {
        super.createComponents();
        snippetArea = new CodePreviewPane();
        copyButton = new JButton("Copy To Clipboard");
        restartButton.setVisible(true);
        cancelButton.setVisible(false);
        nextButton.setVisible(false);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        copyButton.addActionListener(this);
    }

    @Override
    public void onShow() {
        // The text is rebuilt on every show, before the base class handles the show, so going back
        // and changing an option takes effect on return.
        snippetArea.setText(getWizard().buildCodeSnippet());
        super.onShow();
    }

    @Override
    protected JPanel buildPanel() {
        // The three rows are the hint, the snippet area and the button; only the middle row grows
        // with the dialog.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow][]"));
        HtmlTextPane hint = new HtmlTextPane("<html>Below, you can copy the generated code snippet. Note that the import statements have to be moved to the top of the <tt>.java</tt> file.<br><br>");
        hint.setOpaque(false);
        panel.add(hint, "growx");
        panel.add(snippetArea, "newline, grow");
        panel.add(copyButton, "newline, align right");
        return panel;
    }

    private void copyToClipboard() {
        // Copies whatever text the area holds when the button is clicked. The selection object is
        // passed as both the contents and the clipboard owner.
        StringSelection stringSelection = new StringSelection(snippetArea.getText());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, stringSelection);
    }
}
