package com.welneria.framework.classes;

import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick a class from a class path. The offered classes come from a ClassTableModel;
 * OK (or a double click) returns the selected class.
 */
public class ClassSelectionDialog extends BaseDialog {

    private ClassPath classPath;
    private ClassTableModel model;
    private boolean mainClassesOnly;
    private boolean initialized;

    private JLabel headingLabel;
    private JList<ClassEntry> classList;

    public ClassSelectionDialog(BaseFrame owner) {
        super(owner);
    }

    public ClassSelectionDialog(BaseDialog owner) {
        super(owner);
    }

    /**
     * Whether several classes can be selected at once; the first of them is returned.
     */
    protected boolean isMultiSelection() {
        return true;
    }

    /**
     * Fills the model from the class path and shows the dialog if checkAvailable allows it.
     * @param heading the text above the list
     * @param mainClassesOnly whether only public classes with a main method are offered
     * @return the selected class, or null if the dialog was canceled or not shown
     */
    public ClassEntry showDialog(ClassPath classPath, ClassTableModel model, String title, String heading, boolean mainClassesOnly) {
        this.classPath = classPath;
        this.model = model;
        this.mainClassesOnly = mainClassesOnly;
        initDialog();
        setTitle(title);
        headingLabel.setText(heading);
        classList.setModel(model);
        loadClasses();
        if (!checkAvailable()) {
            return null;
        }
        return showDialog();
    }

    /**
     * Fills the model; the class path's archives are closed again afterwards, the model keeps
     * what it needs.
     */
    private void loadClasses() {
        model.load(classPath, mainClassesOnly);
        try {
            classPath.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog again with the classes found last time.
     * @return the selected class, or null if the dialog was canceled
     */
    public ClassEntry showDialog() {
        initDialog();
        classList.clearSelection();
        getOkButton().setEnabled(false);
        setVisible(true);
        if (isCanceled()) {
            return null;
        }
        return classList.getSelectedValue();
    }

    /**
     * The classes currently offered.
     */
    public ListModel getClassListModel() {
        return model != null ? model : new DefaultListModel();
    }

    /**
     * Called before the dialog is shown; if it returns false, the dialog stays hidden. Subclasses
     * tell the user why.
     */
    protected boolean checkAvailable() {
        return getClassListModel().getSize() > 0;
    }

    /**
     * Reads the class path again, e.g. after the files on disk have changed.
     */
    public void refresh() {
        if (classPath != null) {
            loadClasses();
        }
    }

    @Override
    protected void initDialog() {
        if (!initialized) {
            initialized = true;
            super.initDialog();
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        headingLabel = new JLabel();
        classList = new JList<ClassEntry>();
        classList.setSelectionMode(isMultiSelection() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        classList.setVisibleRowCount(15);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        classList.addListSelectionListener(e -> getOkButton().setEnabled(!classList.isSelectionEmpty()));
        classList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && !classList.isSelectionEmpty()) {
                    okPressed();
                }
            }
        });
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(headingLabel, BorderLayout.NORTH);
        panel.add(new JScrollPane(classList), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Puts the additional button and the components of addButtons to the left of OK and Cancel.
     */
    @Override
    protected JPanel createButtonPanel() {
        JPanel okCancelPanel = super.createButtonPanel();
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new javax.swing.BoxLayout(leftPanel, javax.swing.BoxLayout.X_AXIS));
        JComponent additionalButton = getAdditionalButton();
        if (additionalButton != null) {
            leftPanel.add(additionalButton);
        }
        addButtons(leftPanel);
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.add(leftPanel, BorderLayout.WEST);
        panel.add(okCancelPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * A button at the left end of the button row, or null.
     */
    protected JComponent getAdditionalButton() {
        return null;
    }

    /**
     * Adds further components next to the additional button.
     */
    protected void addButtons(JPanel buttonPanel) {
    }

    @Override
    protected int getPreferredWidth() {
        return -450;
    }

    @Override
    protected int getPreferredHeight() {
        return -400;
    }
}
