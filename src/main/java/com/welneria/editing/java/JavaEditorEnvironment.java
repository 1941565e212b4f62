package com.welneria.editing.java;

import com.welneria.compiler.core.CompilationException;

import java.io.IOException;
import java.util.List;

/**
 * What a Java editor needs from the window it is shown in: compiling its code, and the class path
 * for completion.
 */
public interface JavaEditorEnvironment {
    /**
     * Compiles the code as the window's script and throws the errors.
     */
    void checkCode(String code) throws CompilationException, IOException;

    /**
     * The sources of classes for completion (CompletionEntry elements).
     */
    List getCompletionSources() throws IOException;

    /**
     * Scans the project's custom code classes again.
     */
    void rebuildCustomCode();
}
