@echo off
rem Debug uninstaller: runs the uninstaller of this build directory from its files, with its output on the console.
cd /d "%~dp0"
java -cp i4jruntime.jar;user.jar @VM_PARAMETERS@ com.install4j.runtime.installer.Uninstaller @ARGUMENTS@ %*
