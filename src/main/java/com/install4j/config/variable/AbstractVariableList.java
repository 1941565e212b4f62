/*
 * Holds an ordered list of variables and stores it as a single variables element in XML.
 * Subclasses decide through createVariable which Variable type each child element becomes, so
 * readXml can rebuild the list without knowing the concrete type. getVariables returns the list
 * field itself, so changes made through it alter this object's state.
 */
package com.install4j.config.variable;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public abstract class AbstractVariableList extends ConfigBase {
    private static final String VARIABLES_TAG = "variables";
    private List variables = new ArrayList();

    public AbstractVariableList(ConfigContext context) {
        super(context);
    }

    protected abstract Variable createVariable();

    public List getVariables() {
        return variables;
    }

    /**
     * Searches in list order by label and returns the first match, or null when no label matches.
     */
    public Variable findVariable(String id) {
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            Variable variable = (Variable)iterator.next();
            if (variable.getLabel().equals(id)) {
                return variable;
            }
        }
        return null;
    }

    @Override
    public void writeXml(Element parentElement) {
        // The element is added even when the list is empty.
        Element e = new Element(VARIABLES_TAG);
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            Variable vc = (Variable)iterator.next();
            vc.writeXml(e);
        }
        parentElement.addContent(e);
    }

    @Override
    public void readXml(Element parentElement) {
        // Clearing first means a missing variables element leaves an empty list rather than the
        // old entries; only children named by Variable.VARIABLE_TYPE are read.
        variables.clear();
        Element e = parentElement.getChild(VARIABLES_TAG);
        if (e != null) {
            for (Iterator iterator = e.getChildren(Variable.VARIABLE_TYPE).iterator(); iterator.hasNext();) {
                Element elem = (Element)iterator.next();
                Variable vc = createVariable();
                vc.readXml(elem);
                variables.add(vc);
            }
        }
    }
}
