/*
 * Lets the user pick the executable's principal language and shows that language's messages in a
 * ResetMessagesDialog table. buildMessageModel turns the resource bundle for selectedLanguage, or
 * the default bundle when none is set, into a fresh MessageSetConfig that is handed to the table
 * model. Changing the language in the combo clears the executable's stored messages, after a
 * confirmation when any exist, and rebuilds the table. Declining restores the previous choice.
 * Only the chosen language id is written back on save.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.melmedor.MelmedorResources;
import com.app.splash.MessageCatalog;
import com.app.splash.Project;
import com.app.splash.ResourceId;
import com.torsara.config.MessageConfig;
import com.torsara.config.MessageSetConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.melmedor.wizard.dialogs.messages.MessageTableModel;
import com.melmedor.wizard.dialogs.messages.ResetMessagesDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Page to configure the language and the messages of the executable
 */
public class MessagesPage extends WizardPage {

    private static final String className = MessagesPage.class.getName();
    
    private static final String pageKey = "melmedor.wizard.messages";
    private JComboBox languageCombo;
    private ResetMessagesDialog messagesPanel;
    /**
     * Last accepted language; confirmLanguageChange compares the combo against it, a declined
     * change restores it, and buildMessageModel uses it to pick the bundle.
     */
    private ResourceId selectedLanguage;

    public MessagesPage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == languageCombo) {
            // A declined or unchanged selection puts the combo back on the last accepted language;
            // an accepted one marks the wizard modified.
            if (!confirmLanguageChange()) {
                languageCombo.setSelectedItem(selectedLanguage);
            }
            else {
                getWizard().setModified(true);
            }
        }
        else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Configure messages of the executable";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        Project config = getConfiguration();
        getMessageEditor().setDefaults(config);

        // Resolved before the combo and table are filled, because buildMessageModel below reads
        // selectedLanguage.
        selectedLanguage = config.getApplicationInfo().getLocalization().getPrincipalLanguage().resolveSettings();

        // Avoid firing the listener while the stored language is selected
        languageCombo.removeActionListener(this);
        languageCombo.setSelectedItem(selectedLanguage);
        languageCombo.addActionListener(this);

        MessageSetConfig messageSet = buildMessageModel();
        getMessageEditor().setMessages(messageSet);
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // Ends any active edit in the messages table before the language is written.
        messagesPanel.stopEditing();
        // Stores only the id of the ResourceId selected in the combo.
        getConfiguration().getApplicationInfo().getLocalization().getPrincipalLanguage().setLanguage(((ResourceId)languageCombo.getSelectedItem()).getId());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        languageCombo = new JComboBox(MessageCatalog.getInstance().getLanguages());
        // Widens the preferred size by 20 pixels, so a preferred width of 120 becomes 140.
        Dimension dim = languageCombo.getPreferredSize();
        dim.width += 20;
        languageCombo.setPreferredSize(dim);
        TabbedPaneUtils.fixPreferredSize(languageCombo);
        messagesPanel = new ResetMessagesDialog(getOwnerWindow(), getWizard());
        // Fills the table at creation time; while selectedLanguage is still null, the default
        // bundle is used.
        MessageSetConfig messageSet = buildMessageModel();
        getMessageEditor().setMessages(messageSet);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        languageCombo.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[][grow][]"));
        panel.add(new JLabel("Language: "), "split");
        panel.add(languageCombo);
        panel.add(messagesPanel, "newline, grow");
        panel.add(new JLabel("Double-click on message column to edit a message."), "newline");
        return panel;
    }

    private boolean confirmLanguageChange() {
        ResourceId selectedItem = (ResourceId)languageCombo.getSelectedItem();
        // Identity comparison: reselecting the same ResourceId instance counts as no change.
        if (selectedItem == selectedLanguage) {
            return false;
        }

        MessageSetConfig messageSet = getConfiguration().getExecutableConfig().getMessageSet();
        // The user is asked only when stored messages exist; option index 1 is No and aborts, and
        // any other result continues.
        if (messageSet.getMessages().size() > 0) {
            languageCombo.hidePopup();
            String msg = "All your changed messages will be lost. Continue?";
            if (MelmedorResources.showOptions(getOwnerWindow(), msg, new String[] {"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == 1) {
                return false;
            }
        }

        // Clears the executable's stored messages before switching, then rebuilds the table from
        // the new language's bundle.
        messageSet.getMessages().clear();
        selectedLanguage = selectedItem;

        messageSet = buildMessageModel();
        getMessageEditor().setMessages(messageSet);
        return true;
    }

    private MessageSetConfig buildMessageModel() {
        // Builds a detached set with one MessageConfig per bundle key, its id set to the key and
        // its text to the key's value, in the bundle's enumeration order.
        MessageSetConfig messageSetConfig = new MessageSetConfig(null);
        List messages = messageSetConfig.getMessages();
        ResourceBundle bundle;
        if (selectedLanguage != null) {
            bundle = MessageCatalog.getInstance().getBundle(selectedLanguage.getId());
        }
        else {
            bundle = MessageCatalog.getInstance().getDefaultBundle();
        }
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            MessageConfig messageConfig = new MessageConfig(null, null);
            messageConfig.setId(key);
            messageConfig.setText(bundle.getString(key));
            messages.add(messageConfig);
        }
        return messageSetConfig;
    }

    private MessageTableModel getMessageEditor() {
        return (MessageTableModel)messagesPanel.getTableModel();
    }

}
