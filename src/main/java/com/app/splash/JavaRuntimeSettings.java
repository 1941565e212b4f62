package com.app.splash;

/**
 * The settings a generated launcher is built from: its executable, its Java invocation and its
 * splash screen, under the launcher's name.
 */
public interface JavaRuntimeSettings {
    public ExecutableConfig getExecutable();

    public JavaConfig getJava();

    public SplashSettings getSplashScreen();

    public void setName(String name);
}
