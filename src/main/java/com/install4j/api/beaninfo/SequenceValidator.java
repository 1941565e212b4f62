package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

import java.util.List;

/**
 * Implemented by bean infos whose beans have to be at a certain position in their sequence of
 * screens or actions.
 */
public interface SequenceValidator {

    /**
     * Returns the index at which a new bean is inserted into the sequence, or -1 to use the
     * position the user selected.
     */
    int getInsertIndex(Bean newBean, List sequenceBeans);

    /**
     * Returns whether the bean may not be moved past the given bean of the sequence.
     */
    boolean isBarrier(Bean bean, Bean sequenceBean);
}
