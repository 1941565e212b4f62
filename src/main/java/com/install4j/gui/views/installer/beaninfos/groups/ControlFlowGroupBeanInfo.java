/*
 * Abstract base for groups whose contents run or display in sequence. It adds a condition
 * expression and a loop flag with nested loop settings. The constructor builds its help texts by
 * calling getBeanTypeName and getActivationExpression, which subclasses implement. Because these
 * calls happen during superclass construction, before subclass fields are assigned, their results
 * must not depend on subclass instance state. categoryControlFlow puts the condition and loop flag
 * into a shared category.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class ControlFlowGroupBeanInfo extends GroupBeanInfo {

  /**
   * The loop index start, step and variable name all describe the int that is passed to the loop
   * expression as index.
   */
  private static final String conditionExpressionProperty = "conditionExpression";
  private static final String loopExpressionProperty = "loopExpression";
  private static final String loopProperty = "loop";
  private static final String loopIndexStartProperty = "loopIndexStart";
  private static final String loopIndexStepProperty = "loopIndexStep";
  private static final String loopIndexVariableNameProperty = "loopIndexVariableName";

  /**
   * name is lower-cased into the help texts. elementKind is forwarded to GroupBeanInfo, which
   * stores it as the content bean type.
   */
  protected ControlFlowGroupBeanInfo(String name, String description, Class beanClass, BeanType elementKind) {
    super(name, description, beanClass, elementKind);

    // With ActionGroupBeanInfo this reads "evaluated just before the action is executed" and "the
    // entire action group will be skipped". The expression returns boolean and passes null where
    // the loop expression passes a parameter array.
    addPropertyDescriptor(categoryControlFlow(ScriptPropertyDescriptor.create(conditionExpressionProperty, getBeanClass(), "Condition expression",
            "This expression is evaluated just before the " + getBeanTypeName() + " " + getActivationExpression() + ". "
            + "If the expression or script returns <tt>false</tt>, the entire " + name.toLowerCase() + " will be skipped.", boolean.class, null)));

    addPropertyDescriptor(categoryControlFlow(Install4JPropertyDescriptor.create(loopProperty, getBeanClass(), "Loop",
            "If selected, the " + getBeanTypeName() + " group will be looped. With the child properties you can set an expression that "
            + "terminates the loop and configure a loop index that is available inside the loop.<br>" +
            "<br><b>Note:</b> If actions should be repeated in a loop, their \"Can be " + "executed multiple times\" property has to be selected. " +
            "If form components in a screen should be re-initialized on each loop, their \"Reset initialization on previous\" property has to be selected.")));
    // BeanInfoHelper.setParentProperty nests the start, step, expression and variable-name
    // descriptors under loop. Unlike the loop flag, these four are not wrapped in
    // categoryControlFlow.
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(loopProperty, Install4JPropertyDescriptor.create(loopIndexStartProperty, getBeanClass(), "Loop index start value", "The start value " +
            "for the loop index variable that is passed to the \"Loop expression\"")));
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(loopProperty, Install4JPropertyDescriptor.create(loopIndexStepProperty, getBeanClass(), "Loop index step", "The step for " +
            "the loop index variable that is passed to the \"Loop expression\". At the end of each loop, this step is added to the loop index. It is added before the \"Loop expression\" is evaluated. To decrement, " +
            "specify a negative value.")));
    // The loop expression receives the current index as an int named index. According to the
    // step's help text, the step is added before this expression runs, so with start 0 and step 2
    // the first evaluation sees index 2.
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(loopProperty, ScriptPropertyDescriptor.create(loopExpressionProperty, getBeanClass(), "Loop expression",
            "This expression is evaluated when the end of the " + name.toLowerCase() + " is reached. If it returns <tt>true</tt>, "
            + "all " + getBeanTypeName() + "s will be repeated. If you leave the expression empty, no loop will be performed.", boolean.class,
            new ScriptParameter[]{new ScriptParameter("index", int.class)})));
    // setVariableValueClass(Integer.class) declares the saved index variable as Integer, which
    // matches the java.lang.Integer named in the help text.
    addPropertyDescriptor(BeanInfoHelper.setParentProperty(loopProperty, Install4JPropertyDescriptor.create(loopIndexVariableNameProperty, getBeanClass(),
            "Loop index variable name", "If you want to use the loop index in a " + getBeanTypeName() + " that is contained in the group, you can " +
            "optionally save the value to an installer variable. Specify the variable name to which the value should " +
            "be saved as a <tt>java.lang.Integer</tt>.", "variableName").setVariableValueClass(Integer.class)));
  }

  /**
   * Both abstract methods are called from the constructor above, so implementations should return
   * constants, as ActionGroupBeanInfo and ScreenGroupBeanInfo do.
   */
  protected abstract String getActivationExpression();

  protected abstract String getBeanTypeName();

  /**
   * Sets the category on the given descriptor in place and returns the same instance, so it can
   * wrap create(...) inline.
   */
  protected Install4JPropertyDescriptor categoryControlFlow(Install4JPropertyDescriptor descriptor) {
    descriptor.setPropertyCategory("Control Flow");
    return descriptor;
  }
}
