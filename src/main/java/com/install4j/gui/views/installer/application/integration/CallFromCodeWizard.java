/*
 * A four-step wizard that produces Java source code for launching the custom installer
 * application. definePages registers the step ids, createPages builds one page per id, and
 * showPage activates the page whose id matches. buildCodeSnippet reads the choices on the
 * update-check and options pages, plus the id of the application currently shown in the installer
 * step view, and assembles the call as text. The page fields are null until createPages has run,
 * so showPage and buildCodeSnippet depend on it.
 */
package com.install4j.gui.views.installer.application.integration;

import com.welneria.framework.wizard.StepListener;
import com.welneria.framework.wizard.WizardContext2;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.integration.wizard.CodeSnippetPage;
import com.install4j.gui.views.installer.integration.wizard.ProcessOptionsPage;
import com.install4j.gui.views.installer.integration.wizard.UpdateSchedulePage;
import com.install4j.gui.views.installer.integration.wizard.WelcomePage;

import java.util.List;

public class CallFromCodeWizard extends WizardContext2 implements StepListener
{
    /**
     * One nesting level in the generated code is four spaces.
     */
    private static final String INDENT = "    ";

    /**
     * definePages and showPage both use these ids, so the two must use the same strings for a step
     * to show.
     */
    private static final String WELCOME_PAGE_ID = "welcome";
    private static final String UPDATE_CHECK_PAGE_ID = "updateCheck";
    private static final String OPTIONS_PAGE_ID = "options";
    private static final String CODE_SNIPPET_PAGE_ID = "codeSnippet";

    private MainFrame launcher;
    private WelcomePage welcomePage;
    private UpdateSchedulePage updateCheckPage;
    private ProcessOptionsPage optionsPage;
    private CodeSnippetPage codeSnippetPage;

    public CallFromCodeWizard(MainFrame launcher)
    {
        super(null, "Call Custom Installer Application From Java Code");
        this.launcher = launcher;
    }

    @Override
    public void showPage(String pageId)
    {
        // An id that matches none of the four ids activates no page.
        if (pageId.equals(WELCOME_PAGE_ID))
        {
            welcomePage.activate();
        }
        else if (pageId.equals(UPDATE_CHECK_PAGE_ID))
        {
            updateCheckPage.activate();
        }
        else if (pageId.equals(OPTIONS_PAGE_ID))
        {
            optionsPage.activate();
        }
        else if (pageId.equals(CODE_SNIPPET_PAGE_ID))
        {
            codeSnippetPage.activate();
        }
    }

    @Override
    protected void definePages()
    {
        addStep(WELCOME_PAGE_ID, "Welcome");
        addStep(UPDATE_CHECK_PAGE_ID, "Update check");
        addStep(OPTIONS_PAGE_ID, "Invocation options");
        addStep(CODE_SNIPPET_PAGE_ID, "Code snippet");
    }

    @Override
    protected void createPages()
    {
        super.createPages();
        welcomePage = new WelcomePage(this);
        updateCheckPage = new UpdateSchedulePage(this);
        optionsPage = new ProcessOptionsPage(this);
        codeSnippetPage = new CodeSnippetPage(this);
        addPage(welcomePage);
        addPage(updateCheckPage);
        addPage(optionsPage);
        addPage(codeSnippetPage);
    }

    /**
     * For example, with a new process, no update check, no arguments and no callbacks, the result
     * is the two imports, a blank line, "try {", then an indented launchApplication("<id>", null,
     * false, null); line, and a catch block that prints the stack trace.
     */
    public String buildCodeSnippet()
    {
        StringBuilder result = new StringBuilder();

        boolean launchNewProcess = optionsPage.isLaunchNewProcess();
        // Counts levels in units of INDENT. It is raised when a block opens and lowered when the
        // block closes.
        int indent = 0;
        if (launchNewProcess)
        {
            // The builder is still empty here, so no leading line break is written and the snippet
            // starts directly with the first import.
            appendNewLine(result, indent);
            result.append("import java.io.IOException;");
        }

        appendNewLine(result, indent);
        result.append("import com.install4j.api.launcher.ApplicationLauncher;");

        boolean invocationRequired = updateCheckPage.isInvocationRequired();
        if (invocationRequired) {
            appendNewLine(result, indent);
            result.append("import com.install4j.api.update.UpdateScheduleRegistry;");
        }

        // The first call ends the import line and the second leaves an empty line between the
        // imports and the code.
        appendNewLine(result, indent);

        appendNewLine(result, indent);

        if (launchNewProcess)
        {
            result.append("try {");
            indent++;
        }

        if (invocationRequired)
        {
            appendNewLine(result, indent);
            result.append("if (UpdateScheduleRegistry.checkAndReset()) {");
            indent++;
        }

        // The launch call sits inside the try block and the update-check if block, when either one
        // is open.
        appendNewLine(result, indent);
        if (launchNewProcess)
        {
            result.append("ApplicationLauncher.launchApplication(\"");
        } else
        {
            // The in-process variant puts two explanatory comment lines before the call, at the
            // same indentation.
            result.append("// This will return immediately if you call it from the EDT,");
            appendNewLine(result, indent);
            result.append("// otherwise it will block until the installer application exits");
            appendNewLine(result, indent);
            result.append("ApplicationLauncher.launchApplicationInProcess(\"");
        }
        // The cast takes it for granted that the workspace has an InstallerStepView. The inserted
        // id belongs to the content panel currently displayed there.
        result.append(((InstallerStepView) launcher.getWorkspace().findView(InstallerStepView.class)).getScreensAndActionsPanel().createContentPanel().getDisplayedId());
        result.append("\", ");

        List arguments = optionsPage.getArguments();
        // A null list becomes a literal null. Otherwise each argument is placed between quotes
        // exactly as entered, so ["-q", "-c"] becomes new String[] {"-q", "-c"}.
        if (arguments != null)
        {
            result.append("new String[] {");
            boolean first = true;
            for (Object argument : arguments) {
                String arg = (String) argument;
                if (!first) result.append(", ");
                else first = false;
                result.append("\"");
                result.append(arg);
                result.append("\"");
            }
            result.append("}");
        }
        else
        {
            result.append("null");
        }
        result.append(", ");

        // Only the new-process call takes the boolean blocking argument.
        if (launchNewProcess)
        {
            result.append(optionsPage.isBlockUntilDone() ? "true" : "false");
            result.append(", ");
        }

        boolean needsCallback = optionsPage.isNotifyOnExit() || optionsPage.isNotifyOnShutdown();
        if (needsCallback)
        {
            result.append("new ApplicationLauncher.Callback() {");
            // The two callback methods go two levels deeper than the call line, for example 3 when
            // the call is inside try. The two decrements below bring the closing brace of the
            // anonymous class back to level 2, then the call back to level 1.
            indent += 2;
            appendNewLine(result, indent);
            result.append("public void exited(int exitValue) {");
            if (optionsPage.isNotifyOnExit())
                appendTodoComment(result, indent);
            appendNewLine(result, indent);
            result.append("}");
            appendNewLine(result, indent);
            appendNewLine(result, indent);
            result.append("public void prepareShutdown() {");
            if (optionsPage.isNotifyOnShutdown())
                appendTodoComment(result, indent);
            appendNewLine(result, indent);
            result.append("}");
            indent--;
            appendNewLine(result, indent);    
            result.append("}");
            indent--;
        } else
        {
            result.append("null");
        }
        // The in-process call also takes a window mode and a final null argument.
        if (!launchNewProcess)
        {
            result.append(", ApplicationLauncher.WindowMode.FRAME, null");
        }
        // After a multi-line anonymous class, the closing parenthesis goes on its own line.
        if (needsCallback)
        {
            appendNewLine(result, indent);
        }
        result.append(");");

        if (invocationRequired)
        {
            indent--;
            appendNewLine(result, indent);
            result.append("}");
        }

        // Closes the try level. Without a new process, indent becomes -1 here, and appendNewLine
        // then writes no indentation.
        indent--;
        appendNewLine(result, indent);
        if (launchNewProcess)
        {
            result.append("} catch (IOException e) {");
            indent++;
            appendNewLine(result, indent);
            result.append("e.printStackTrace();");
            appendNewLine(result, indent);
            result.append("//TODO handle invocation failure");
            indent--;
            appendNewLine(result, indent);
            result.append("}");
        }
        appendNewLine(result, indent);

        return result.toString();
    }

    /**
     * Writes a line break only if the builder already has text, then indent copies of INDENT; zero
     * or a negative value adds no spaces.
     */
    private void appendNewLine(StringBuilder result, int indent)
    {
        if (result.length() > 0)
            result.append('\n');
        for (int i = 0; i < indent; i++)
        {
            result.append(INDENT);
        }
    }

    private void appendTodoComment(StringBuilder result, int indent)
    {
        indent++;
        appendNewLine(result, indent);
        result.append("//TODO add your code here (not invoked on event dispatch thread)");
    }
}
