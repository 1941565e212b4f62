package com.install4j.runtime.beans.formcomponents;

import java.util.List;

/**
 * A form component that enables or disables other form components of its form: the ids of the
 * coupled components and whether the coupling is inverted.
 */
public interface CoupledComponentsHolder {

    List getCoupledComponentIds();

    void setCoupledComponentIds(List coupledComponentIds);

    boolean isInverseCoupling();

    void setInverseCoupling(boolean inverseCoupling);
}
