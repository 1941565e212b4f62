/*
 * Command-line front end for the installer builder. parseOptions hands parsing to a
 * CommandLineOptions2 bound to this handler, so conflicts found while parsing are reported through
 * this handler's fail. onStop writes the usage text to standard error. onHelp writes a single
 * version line to standard output. printMediaTypes lists the media type names that the
 * --media-types check accepts.
 */
package com.install4j;

import com.melmedor.CommandLineHandler;
import com.melmedor.CommandLineOptions;
import com.install4j.config.MediaSetList;

import java.util.List;

public class CommandLineApp extends CommandLineHandler {
  @Override
  public CommandLineOptions parseOptions() {
    // The options are tied to this handler so that consistency errors found in
    // CommandLineOptions2.parseCommandLine are reported through fail.
    return new CommandLineOptions2(this);
  }

  @Override
  public void onStop() {
    // The letters shown here mirror those registered in CommandLineOptions2.parseCommandLine,
    // which is where they are actually accepted; that method also accepts -p/--plain-output and
    // the long form --define, neither of which is listed here.
    System.err.println("Example Software's install4j, a Java installer builder.");
    System.err.println("Usage: install4jc [OPTIONS] [config file]");
    System.err.println();
    System.err.println("Options:");
    System.err.println("-h,  --help                displays this help.");
    System.err.println("-V,  --version             displays the version of install4j.");
    System.err.println("-v,  --verbose             makes install4j more talkative.");
    System.err.println("-q,  --quiet               quiet (no terminal output).");
    System.err.println("-L,  --license=KEY         update license key for install4j and exit.");
    System.err.println("    for floating licenses:");
    System.err.println("      * KEY must be replaced with FLOAT:server");
    System.err.println("      * request a Windows Edition license with --windows-edition");
    System.err.println("      * request a Multi-Platform Edition license with --multi-platform-edition");
    System.err.println("-t,  --test                test run."); 
    System.err.println("-g,  --debug               create additional debug installer.");
    System.err.println("-n,  --faster              disable LZMA and Pack200 compression.");
    System.err.println("-u,  --disable-signing     disable code signing.");
    System.err.println("-r,  --release=STRING      override application version.");
    System.err.println("-d,  --destination=STRING  override output directory for media.");
    System.err.println("-s,  --build-selected      build the selected media files only.");
    System.err.println("-b,  --build-ids=ID[,ID]   build the media files with given IDs.");
    System.err.println("-m,  --media-types=T[,T]   build only the specified media types.");
    System.err.println("-M,  --list-media-types    list available media types.");
    System.err.println("--win-keystore-password    Set private key password for Windows code signing.");
    System.err.println("--mac-keystore-password    Set private key password for Mac OS X code signing.");
    // The part before the first colon of NAME becomes a media set key in addVariable, so -D
    // m1:ver=2 stores ver only for the set with ID m1, while ver=2 goes under the null key.
    System.err.println("-D NAME=VALUE[,NAME=VALUE] override compiler variable NAME with value VALUE");
    System.err.println("                             prefix NAME with ID: to specify media set");
    // Several files may be given, separated by semicolons. A charset prefix is recognised only
    // when its colon lies past index 2, so C:\vars.txt stays a plain path while UTF-8:vars.txt
    // selects UTF-8.
    System.err.println("-f,  --var-file=           load variable definitions from file");
    System.err.println("        [CHARSET:]FILENAME ");
    System.err.println();
    System.err.println("Mail bug reports and suggestions to support@vendor.example");
  }

  @Override
  public void onHelp() {
    // Unlike the usage text, this line goes to standard output.
    System.out.println("install4j version 5.1.15 (build 5739), built on 2014-10-24");
  }

  public static void printMediaTypes() {
    // Lists exactly the names that --media-types accepts, because parseCommandLine checks against the same
    // MediaSetList.getMediaSetTypeNames list.
    System.out.println("The following media types are available for the --media-types option:");
    System.out.println();
    List<String> mediaSetTypeNames = MediaSetList.getMediaSetTypeNames();
    for (String mediaSetTypeName : mediaSetTypeNames) {
      System.out.print("  ");
      System.out.println(mediaSetTypeName);
    }
  }
}
