package com.install4j.runtime.launcher;

public interface LauncherConstants {
}
