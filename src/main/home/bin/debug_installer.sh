#!/bin/sh
# Debug installer: runs the installer of this build directory from its files, with its output on the console.
cd "$(dirname "$0")"
exec java -cp i4jruntime.jar:user.jar @VM_PARAMETERS@ com.install4j.runtime.installer.Installer @ARGUMENTS@ "$@"
