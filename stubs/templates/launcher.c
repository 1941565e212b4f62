/* Stand-in for the launcher builder's native launcher templates (winln.bin, winlns.bin, winsvc.bin,
   winins.bin, wininss.bin and their .64 variants). The real ones are native executables of the
   product that can't be had; these are plain PE files whose last two sections are .rsrc then
   .reloc, as com.melmedor.compiler.pe.PeEditor requires. build.sh makes them with mingw-w64. */
#include <stdio.h>

int main(int argc, char **argv)
{
    printf("launcher template stand-in: %s\n", argc > 0 ? argv[0] : "");
    return 0;
}
