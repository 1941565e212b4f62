package com.welneria.framework.classes;

import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.classpath.ClassHierarchy;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.types.TypeSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * The classes of a class path that a ClassSelectionDialog offers: public concrete classes that
 * satisfy one of the type conditions (all if there are none), or public classes with a main
 * method. Sorted by name.
 */
public class ClassTableModel extends AbstractListModel<ClassEntry> {

    private final List conditions;
    private final List<ClassEntry> classes = new ArrayList<ClassEntry>();

    /**
     * A model without type conditions.
     */
    public ClassTableModel() {
        this(null, Collections.emptyList());
    }

    /**
     * @param owner the dialog that shows this model
     * @param conditions TypeSpec alternatives; a class is offered if it satisfies one of them
     */
    public ClassTableModel(ClassSelectionDialog owner, List conditions) {
        this.conditions = conditions;
    }

    /**
     * Fills the model from the class path.
     * @param mainClassesOnly whether only public classes with a main method are offered
     */
    void load(ClassPath classPath, boolean mainClassesOnly) {
        int oldSize = classes.size();
        classes.clear();
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        ClassHierarchy hierarchy = new ClassHierarchy(classPath);
        for (ClassEntry entry : classPath.getClasses()) {
            if (mainClassesOnly ? hierarchy.isMainClass(entry) : hierarchy.isConcretePublicClass(entry) && matches(hierarchy, entry)) {
                classes.add(entry);
            }
        }
        Collections.sort(classes, new Comparator<ClassEntry>() {
            public int compare(ClassEntry e1, ClassEntry e2) {
                return e1.getClassName().compareTo(e2.getClassName());
            }
        });
        if (!classes.isEmpty()) {
            fireIntervalAdded(this, 0, classes.size() - 1);
        }
    }

    private boolean matches(ClassHierarchy hierarchy, ClassEntry entry) {
        if (conditions.isEmpty()) {
            return true;
        }
        for (Object o : conditions) {
            TypeSpec spec = (TypeSpec)o;
            if (hierarchy.isAssignableTo(entry.getClassName(), spec.getClassName())
                    && (spec.getBaseClass() == null || hierarchy.isAssignableTo(entry.getClassName(), spec.getBaseClass().getName()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getSize() {
        return classes.size();
    }

    @Override
    public ClassEntry getElementAt(int index) {
        return classes.get(index);
    }
}
