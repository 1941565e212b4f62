#!/bin/sh
# Rebuilds the template stand-ins (needs Debian's gcc-mingw-w64); the binaries are committed.
set -e
cd "$(dirname "$0")"
for arch in i686 x86_64; do
  suffix=""; [ "$arch" = x86_64 ] && suffix=".64"
  $arch-w64-mingw32-windres launcher.rc -O coff -o res-$arch.o
  $arch-w64-mingw32-gcc -Os -s -o launcher-$arch.exe launcher.c res-$arch.o -Wl,--dynamicbase -Wl,--enable-reloc-section
  for name in winln winlns winsvc winins wininss; do cp launcher-$arch.exe $name.bin$suffix; done
  # the uninstaller that bundled launchers carry is copied as it is; any executable will do
  [ "$arch" = i686 ] && cp launcher-$arch.exe i4jdel.exe
  # the installer's native helper library is copied into Windows media as it is; an empty DLL will do
  echo 'int i4jinst_stand_in;' | $arch-w64-mingw32-gcc -shared -Os -s -x c -o i4jinst.dll$suffix -
  rm -f res-$arch.o launcher-$arch.exe
done
