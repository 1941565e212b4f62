/*
 * Generates a POSIX sh launcher script for one launcher configuration. It writes shell helper
 * functions, directory setup, optional extraction of an appended archive, a JVM search, class path
 * and VM option assembly, and then the java command. writeScript stores the launcher in appConfig
 * and installerProject, which the write methods read, so it must run first, and each call replaces
 * the previous launcher's state. For installer launchers, setArchiveLength and setTotalDataLength
 * must be called beforehand because their values are written into the script. The emitted sections
 * share shell variables, chiefly app_java_home, whose emptiness gates every search step, and
 * local_classpath and the vmov_N slots, which feed the launch command.
 */
package com.install4j.script2;

import com.app.splash.ConfigBase;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.app.splash.SplashSettings;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.EnvVarLocation;
import com.torsara.config.RegistryLocation;
import com.torsara.config.ScanDirectoryConfig;
import com.torsara.config.TextStyle;
import com.melmedor.compiler.BuildException2;
import com.welneria.framework.io.UnixPrintWriter;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.variable.VariableKind;
import com.install4j.media.FragmentWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.runtime.launcher.Launcher;
import com.install4j.runtime.launcher.LauncherConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixLauncherScript implements LauncherConstants {
  /**
   * Captures major, minor, optional micro and an optional update after an underscore; "1.6.0_09"
   * yields 1, 6, 0, 09, while "1.8" yields 1, 8 with the last two groups null, which ends the
   * emitted comparison chain early.
   */
  private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?(?:_(\\d+))?");
  /**
   * Environment variable tested late in the JVM search, after the configured search entries; the
   * failure messages also tell the user to define it.
   */
  private static final String JAVA_HOME_ENV = "INSTALL4J_JAVA_HOME";
  /**
   * Environment variable tested before any configured search entry, so setting it takes precedence
   * over them; the header emits a commented-out assignment for it.
   */
  private static final String JAVA_HOME_OVERRIDE_ENV = "INSTALL4J_JAVA_HOME_OVERRIDE";
  /**
   * Cache file of probed JVMs, kept in $HOME or, if that is not writable, in /tmp with an _$USER
   * suffix.
   */
  private static final String DB_FILE_NAME = ".install4j";
  /**
   * Alternate cache name used when the primary cache path is a directory or a file that can't be
   * read or written.
   */
  private static final String JRE_DB_FILE_NAME = ".install4j_jre";
  /**
   * Searched for in the custom script; if it is present, the generated service header is left out
   * so the init block is not written twice.
   */
  private static final String INIT_INFO_MARKER = "### BEGIN INIT INFO";

  /**
   * Media configuration; its JRE source decides macOS bundle handling, when the bundled JRE is
   * searched, -client selection and the JRE download step.
   */
  private InstallerMediaConfig launcherConfig;
  /**
   * Used to build environment variable locations and to resolve splash text through its
   * environment.
   */
  private ProjectConfig2 projectConfig;
  /**
   * Supplies the distribution directory against which directory, archive and scan entries resolve
   * their wildcards.
   */
  private MediaFileBuilder2 variableResolver;

  /**
   * Set by writeScript; holds the executable mode, Java settings and splash settings of the
   * launcher being generated.
   */
  private Project appConfig;
  /**
   * The launcher passed to writeScript; supplies the custom script fragment, the pass-through, SWT
   * and extra flags, and the service name.
   */
  private LauncherConfig installerProject;

  /**
   * Byte length of the archive appended to an installer script; the script copies exactly this
   * many trailing bytes of itself. It is zero until setArchiveLength is called.
   */
  private long archiveLength;
  /**
   * Passed to the launched JVM as exe4j.totalDataLength in installer mode; it is zero until
   * setTotalDataLength is called.
   */
  private long totalDataLength;

  /**
   * Stores only the build-wide collaborators; the launcher-specific fields are filled by each
   * writeScript call.
   */
  public UnixLauncherScript(InstallerMediaConfig launcherConfig, ProjectConfig2 projectConfig, MediaFileBuilder2 variableResolver) {
    this.launcherConfig = launcherConfig;
    this.projectConfig = projectConfig;
    this.variableResolver = variableResolver;
  }

  /**
   * Both fields must be set before getScriptName, which reads appConfig, and before writeContent.
   * The file takes the sanitized executable name inside outputDir, and FileOutputStream overwrites
   * any existing file of that name.
   */
  public File writeScript(LauncherConfig launcherProject, File outputDir) throws BuildException2, IOException {
    this.appConfig = launcherProject.getExecutableConfig();
    this.installerProject = launcherProject;
    File scriptFile = new File(outputDir, getScriptName());
    writeScriptFile(scriptFile);
    return scriptFile;
  }

  private int writeScriptFile(File file) throws IOException, BuildException2 {
    // The stream is closed in the finally block even when generation throws.
    FileOutputStream os = new FileOutputStream(file);
    try {
      OutputStreamWriter writer;
      // The system property read here selects the script encoding; without it the platform default
      // charset applies, which affects non-ASCII names and messages in the script.
      String unixCharset = System.getProperty("install4j.unixCharset");
      if (unixCharset != null)
        writer = new OutputStreamWriter(os, unixCharset);
      else writer = new OutputStreamWriter(os);
      BufferedWriter bufferedWriter = new BufferedWriter(writer);
      UnixPrintWriter printWriter = new UnixPrintWriter(bufferedWriter);

      writeContent(printWriter);

      // Only os is closed, never printWriter, so without this flush the text still held by the
      // BufferedWriter would never reach the file; the count is read after flushing.
      printWriter.flush();
      return printWriter.getCount();
    } finally {
      os.close();
    }
  }

  private String getScriptName() throws BuildException2 {
    // Uses the resolved executable name; an empty name gives an empty script name and fails the
    // build, while a name with no letters still passes as all underscores.
    String resolvedExecutableName = appConfig.getExecutableConfig().getName(true);
    String scriptName = sanitizeName(resolvedExecutableName);
    if (scriptName == null || scriptName.trim().length() == 0)
      throw new BuildException2("script name may not be empty");
    return scriptName;
  }

  /**
   * Lowercases, then replaces every character outside a to z, digits and spaces included, with an
   * underscore; "My App 2" becomes "my_app__".
   */
  private String sanitizeName(String execName) {
    execName = execName.toLowerCase();
    char[] chars = execName.toCharArray();
    for (int i = 0; i < chars.length; i++)
      if (chars[i] < 'a' || chars[i] > 'z')
        chars[i] = '_';
    return new String(chars);
  }


  /**
   * Order matters: shell functions must be defined before the prologue and search code call them,
   * the JVM must be chosen before compiz_workaround, pack unpacking and the class path, and the
   * custom fragment runs after all variables are set but before the launch command.
   */
  private void writeContent(PrintWriter writer) throws BuildException2 {
    writeHeader(writer);
    writeReadDbEntryFunction(writer);
    writeCreateDbEntryFunction(writer);
    writeTestJvmFunction(writer);
    writeAddClassPathFunction(writer);
    writeCompizWorkaround(writer);
    writeReadVmOptionsFunction(writer);
    writeUnpackFunctions(writer);
    writeScriptPrologue(writer);
    writeAppHomeSetup(writer);

    // A first argument of __i4j_lang_restart marks a relaunch of the script; it then only returns
    // to the caller's directory and skips the working-directory change and archive extraction,
    // reusing what the first run set up.
    writer.println("if [ \"__i4j_lang_restart\" = \"$1\" ]; then");
    writer.println("  cd \"$old_pwd\"");
    writer.println("else");
    writeChangeDirectory(writer);
    // Only installers carry an appended archive to extract.
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER)
      writeSfxExtraction(writer);
    writer.println("fi");

    writeJvmSearch(writer);

    // Invoked after the JVM search so it sees the ver_* and is_openjdk values left by the last
    // test_jvm call.
    writer.println("compiz_workaround");

    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER)
      writePackUnpack(writer);

    writeClassPath(writer);
    writeVmOptions(writer);
    writeLibraryPath(writer);

    // Runs after the vmoptions are appended, so -J arguments come last in INSTALL4J_ADD_VM_PARAMS.
    writeVmParamPassThrough(writer);

    // The custom shell fragment is inserted here, after the class path, VM options and library
    // path are set, so it can read or change them before launch.
    FragmentWriter.writeFragment(writer, installerProject.getCustomScript());

    writeEvaluationNotice(writer);

    writeLaunchSection(writer);
  }

  private void writeVmParamPassThrough(PrintWriter writer) {
    // With pass-through enabled, each argument starting with -J loses those two characters and is
    // appended to INSTALL4J_ADD_VM_PARAMS, so "-J-Xmx1g" adds "-Xmx1g"; the W prefix keeps test
    // from reading an argument such as "-n" as an operator. The i4j.vpt property is added in that
    // case.
    if (installerProject.getExecutableConfig().getJavaConfig().isAllowVMPassthroughParameters())
      writer.println("INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS -Di4j.vpt=true\"\n" +
          "for param in $@; do\n" +
          "  if [ `echo \"W$param\" | cut -c -3` = \"W-J\" ]; then\n" +
          "    INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS `echo \"$param\" | cut -c 3-`\"\n" +
          "  fi\n" +
          "done\n");
    else
      writer.println("vm_pass_through=\"\"");
  }

  private void writeVmOptions(PrintWriter writer) throws BuildException2 {
    writer.println();
    // vmoptions_val collects options beyond the five vmov slots and is reset before any file is
    // read.
    writer.println("vmoptions_val=\"\"");
    // The vmoptions file named after the resolved script in prg_dir is read first, then each file
    // named by a configured -include-options entry.
    writer.println("read_vmoptions \"$prg_dir/$progname.vmoptions\"");
    List<String> list = getVmOptionsList();
    for (String arg : list) {
      if (arg.startsWith("-include-options ")) {
        arg = arg.substring("-include-options ".length());
        writer.print("read_vmoptions \"");
        // Paths starting with $ or / are kept as given and anything else is taken relative to the
        // launcher directory; "-include-options conf/x.vmoptions" becomes read_vmoptions
        // "$prg_dir/conf/x.vmoptions".
        if (!arg.startsWith("$") && !arg.startsWith("/"))
          writer.print("$prg_dir/");
        writer.println(arg + "\"");
      }
    }
    // Overflow options are appended unquoted, so they are split at whitespace when the launch
    // command expands INSTALL4J_ADD_VM_PARAMS.
    writer.println("INSTALL4J_ADD_VM_PARAMS=\"$INSTALL4J_ADD_VM_PARAMS $vmoptions_val\"");
    writer.println();
  }

  /**
   * Returns the configured VM parameters as tokens, merging each -include-options with the token
   * after it into one string; ["-Xmx1g", "-include-options", "a.vmoptions"] becomes ["-Xmx1g",
   * "-include-options a.vmoptions"].
   */
  private List getVmOptionsList() throws BuildException2 {
    try {
      List<String> allArgs = new ArrayList<String>();
      HtmlUtils.splitArguments(allArgs, installerProject.getExecutableConfig().getJavaConfig().getVmParameters(true));
      List<String> i4jArgs = new ArrayList<String>();
      for (int i = 0; i < allArgs.size(); i++) {
        String arg = allArgs.get(i);
        // When -include-options is the last token, ++i reads past the end and the
        // IndexOutOfBoundsException becomes a BuildException2; otherwise ++i also keeps the
        // consumed value from being visited again.
        if (arg.equals("-include-options")) {
          i4jArgs.add("-include-options " + allArgs.get(++i));
        } else
          i4jArgs.add(arg);
      }
      return i4jArgs;
    } catch (IndexOutOfBoundsException e) {
      throw new BuildException2("include-options has no value");
    }
  }

  private void writeReadVmOptionsFunction(PrintWriter writer) {
    writer.println();
    writer.println("read_vmoptions() {");
    // eval echo expands variables inside the path; if the result isn't readable it is retried
    // relative to prg_dir, so both absolute and launcher-relative names work.
    writer.println("  vmoptions_file=`eval echo \"$1\" 2>/dev/null`");
    writer.println("  if [ ! -r \"$vmoptions_file\" ]; then");
    writer.println("    vmoptions_file=\"$prg_dir/$vmoptions_file\"");
    writer.println("  fi");
    writer.println("  if [ -r \"$vmoptions_file\" ] && [ -f \"$vmoptions_file\" ]; then");
    // File descriptor 8 keeps the loop's standard input free, and it is closed before any include
    // recursion below.
    writer.println("    exec 8< \"$vmoptions_file\"");
    writer.println("    while read cur_option<&8; do");
    // The W prefix stops expr from misreading options that start with a dash; expr prints the
    // match length, so "0" means the line is not a comment of optional spaces and a #.
    writer.println("      is_comment=`expr \"W$cur_option\" : 'W *#.*'`");
    writer.println("      if [ \"$is_comment\" = \"0\" ]; then ");
    // -classpath replaces local_classpath with the runtime jars plus the given value, -classpath/a
    // appends and -classpath/p prepends; for example "-classpath/a lib/x.jar" turns "a.jar" into
    // "a.jar:lib/x.jar".
    writer.println("        vmo_classpath=`expr \"W$cur_option\" : 'W *-classpath \\(.*\\)'`");
    writer.println("        vmo_classpath_a=`expr \"W$cur_option\" : 'W *-classpath/a \\(.*\\)'`");
    writer.println("        vmo_classpath_p=`expr \"W$cur_option\" : 'W *-classpath/p \\(.*\\)'`");
    writer.println("        vmo_include=`expr \"W$cur_option\" : 'W *-include-options \\(.*\\)'`");
    writer.println("        if [ ! \"$vmo_classpath\" = \"\" ]; then");
    writer.println("          local_classpath=\"$i4j_classpath:$vmo_classpath\"");
    writer.println("        elif [ ! \"$vmo_classpath_a\" = \"\" ]; then");
    writer.println("          local_classpath=\"${local_classpath}:${vmo_classpath_a}\"");
    writer.println("        elif [ ! \"$vmo_classpath_p\" = \"\" ]; then");
    writer.println("          local_classpath=\"${vmo_classpath_p}:${local_classpath}\"");
    // Ordinary options fill vmov_1 to vmov_5 in turn; each slot is later passed as one quoted
    // argument, so an option containing spaces stays whole. The sixth and later options go to
    // vmoptions_val.
    writer.println("        elif [ \"$vmo_include\" = \"\" ]; then");
    writer.println("          if [ \"W$vmov_1\" = \"W\" ]; then");
    writer.println("            vmov_1=\"$cur_option\"");
    writer.println("          elif [ \"W$vmov_2\" = \"W\" ]; then");
    writer.println("            vmov_2=\"$cur_option\"");
    writer.println("          elif [ \"W$vmov_3\" = \"W\" ]; then");
    writer.println("            vmov_3=\"$cur_option\"");
    writer.println("          elif [ \"W$vmov_4\" = \"W\" ]; then");
    writer.println("            vmov_4=\"$cur_option\"");
    writer.println("          elif [ \"W$vmov_5\" = \"W\" ]; then");
    writer.println("            vmov_5=\"$cur_option\"");
    writer.println("          else");
    writer.println("            vmoptions_val=\"$vmoptions_val $cur_option\"");
    writer.println("          fi");
    writer.println("        fi");
    writer.println("      fi");
    writer.println("    done");
    writer.println("    exec 8<&-");
    // vmo_include holds the value computed for the last line read and is processed only after the
    // descriptor is closed.
    writer.println("    if [ ! \"$vmo_include\" = \"\" ]; then");
    writer.println("      read_vmoptions \"$vmo_include\"");
    writer.println("    fi");
    writer.println("  fi");
    writer.println("}");
    writer.println();
  }

  private void writeSfxExtraction(PrintWriter writer) {
    writer.println();
    // gunzip is probed first so a missing tool aborts before any temporary directory is created.
    writer.println("gunzip -V  > /dev/null 2>&1");
    writer.println("if [ \"$?\" -ne \"0\" ]; then");
    writer.println("  echo \"Sorry, but I could not find gunzip in path. Aborting.\"");
    writer.println("  exit 1");
    writer.println("fi");
    writer.println("");
    // The $$ process id makes the directory name unique per run; INSTALL4J_TEMP is used if it
    // names an existing directory, otherwise the current directory, and /tmp if the mkdir there
    // fails.
    writer.println("  if [ -d \"$INSTALL4J_TEMP\" ]; then");
    writer.println("     sfx_dir_name=\"$INSTALL4J_TEMP/${progname}.$$.dir\"");
    writer.println("  else");
    writer.println("     sfx_dir_name=\"${progname}.$$.dir\"");
    writer.println("  fi");
    writer.println("mkdir \"$sfx_dir_name\" > /dev/null 2>&1");
    writer.println("if [ ! -d \"$sfx_dir_name\" ]; then");
    writer.println("  sfx_dir_name=\"/tmp/${progname}.$$.dir\"");
    writer.println("  mkdir \"$sfx_dir_name\"");
    writer.println("  if [ ! -d \"$sfx_dir_name\" ]; then");
    writer.println("    echo \"Could not create dir $sfx_dir_name. Aborting.\"");
    writer.println("    exit 1");
    writer.println("  fi");
    writer.println("fi");
    // cd followed by pwd makes sfx_dir_name absolute, so later cleanup from old_pwd removes the
    // right directory.
    writer.println("cd \"$sfx_dir_name\"");
    writer.println("if [ \"$?\" -ne \"0\" ]; then");
    writer.println("    echo \"The temporary directory could not created due to a malfunction of the cd command. Is the CDPATH variable set without a dot?\"");
    writer.println("    exit 1");
    writer.println("fi");
    writer.println("sfx_dir_name=`pwd`");
    // If cd left the shell in old_pwd, the later recursive removal of sfx_dir_name would target
    // the caller's directory, so the script aborts instead.
    writer.println("if [ \"W$old_pwd\" = \"W$sfx_dir_name\" ]; then");
    writer.println("    echo \"The temporary directory could not created due to a malfunction of basic shell commands.\"");
    writer.println("    exit 1");
    writer.println("fi");
    // On hangup, interrupt, quit or terminate, the temporary directory is removed and the script
    // exits with 1.
    writer.println("trap 'cd \"$old_pwd\"; rm -R -f \"$sfx_dir_name\"; exit 1' HUP INT QUIT TERM");
    // The archive sits after the script text, so its last archiveLength bytes are copied out; the
    // second command is the older tail syntax, used when the first fails. For archiveLength
    // 1048576 this emits tail -c 1048576 and then tail -1048576c.
    writer.println("tail -c " + archiveLength + " \"$prg_dir/${progname}\" > sfx_archive.tar.gz 2> /dev/null");
    writer.println("if [ \"$?\" -ne \"0\" ]; then");
    writer.println("  tail -" + archiveLength + "c \"$prg_dir/${progname}\" > sfx_archive.tar.gz 2> /dev/null");
    writer.println("  if [ \"$?\" -ne \"0\" ]; then");
    writer.println("    echo \"tail didn't work. This could be caused by exhausted disk space. Aborting.\"");
    writeExitStatus(writer, 1);
    writer.println("  fi");
    writer.println("fi");
    writer.println("gunzip sfx_archive.tar.gz");
    writer.println("if [ \"$?\" -ne \"0\" ]; then");
    writer.println("  echo \"\"");
    writer.println("  echo \"I am sorry, but the installer file seems to be corrupted.\"");
    writer.println("  echo \"If you downloaded that file please try it again. If you\"");
    writer.println("  echo \"transfer that file with ftp please make sure that you are\"");
    writer.println("  echo \"using binary mode.\"");
    // In installer mode writeExitStatus also returns to old_pwd and removes the temporary
    // directory.
    writeExitStatus(writer, 1);
    writer.println("fi");

    // Extraction happens inside sfx_dir_name; TAR_OPTIONS from the prologue makes GNU tar give the
    // files to the running user.
    writer.println("tar xf sfx_archive.tar  > /dev/null 2>&1");
    writer.println("if [ \"$?\" -ne \"0\" ]; then");
    writer.println("  echo \"Could not untar archive. Aborting.\"");
    writeExitStatus(writer, 1);
    writer.println("fi");
    writer.println();
  }

  private void writeLaunchSection(PrintWriter writer) throws BuildException2 {
    // Empty slots get a harmless system property, so the quoted "$vmov_N" arguments never reach
    // java as empty strings.
    writer.println("if [ \"W$vmov_1\" = \"W\" ]; then");
    writer.println("  vmov_1=\"-Di4j.vmov=true\"");
    writer.println("fi");
    writer.println("if [ \"W$vmov_2\" = \"W\" ]; then");
    writer.println("  vmov_2=\"-Di4j.vmov=true\"");
    writer.println("fi");
    writer.println("if [ \"W$vmov_3\" = \"W\" ]; then");
    writer.println("  vmov_3=\"-Di4j.vmov=true\"");
    writer.println("fi");
    writer.println("if [ \"W$vmov_4\" = \"W\" ]; then");
    writer.println("  vmov_4=\"-Di4j.vmov=true\"");
    writer.println("fi");
    writer.println("if [ \"W$vmov_5\" = \"W\" ]; then");
    writer.println("  vmov_5=\"-Di4j.vmov=true\"");
    writer.println("fi");
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER)
      writer.println("echo \"Starting Installer ...\"");

    writer.println();

    // Service mode emits an init-style case on the first argument; restart and force-reload run
    // the stop command and then the start command, and any other argument prints usage and exits
    // 1.
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.SERVICE) {
      String executableName = appConfig.getExecutableConfig().getName(true);
      writer.println("case \"$1\" in");
      writer.println("    start)");
      writer.println("        echo \"Starting " + executableName + "\"");
      writer.println();
      writeLaunchCommand(writer, "start");
      writer.println();
      writer.println("    ;;");
      // start-launchd runs the same Launcher action as start, because buildLaunchCommand passes
      // "start", but writeLaunchCommand only backgrounds the plain start case, so this one stays
      // in the foreground.
      writer.println("    start-launchd)");
      writer.println("        echo \"Starting " + executableName + "\"");
      writer.println();
      writeLaunchCommand(writer, "start-launchd");
      writer.println();
      writer.println("    ;;");
      writer.println("    stop)");
      writer.println("        echo \"Shutting down " + executableName + "\"");
      writer.println();
      writeLaunchCommand(writer, "stop");
      writer.println();
      writer.println("    ;;");
      writer.println("    restart|force-reload)");
      writer.println("        echo \"Shutting down " + executableName + "\"");
      writer.println();
      writeLaunchCommand(writer, "stop");
      writer.println();
      writer.println("        echo \"Restarting " + executableName + "\"");
      writer.println();
      writeLaunchCommand(writer, "start");
      writer.println();
      writer.println("    ;;");
      writer.println("    status)");
      writer.println();
      writeLaunchCommand(writer, "status");
      writer.println();
      writer.println("    ;;");
      writer.println("    *)");
      writer.println("        echo \"Usage: $0 {start|stop|status|restart|force-reload}\"");
      writer.println("        exit 1");
      writer.println("    ;;");
      writer.println("esac");
    } else {
      writeLaunchCommand(writer, "launch");
    }

    writer.println();
    // "$?" is the exit status of the last launch command, passed on as the script's exit code.
    writeExitCommand(writer, "$?");
  }

  /**
   * Numeric variant used for the fixed codes 1 and 83.
   */
  private void writeExitStatus(PrintWriter writer, int returnCode) {
    writeExitCommand(writer, String.valueOf(returnCode));
  }

  /**
   * In installer mode the status is saved in returnCode first because the following cd and rm
   * would replace $?; the temporary directory is kept only when INSTALL4J_KEEP_TEMP is exactly
   * yes.
   */
  private void writeExitCommand(PrintWriter writer, String status) {
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      writer.println("returnCode=" + status);
      status = "$returnCode";
      writer.println("cd \"$old_pwd\"");
      writer.println("  if [ ! \"W $INSTALL4J_KEEP_TEMP\" = \"W yes\" ]; then");
      writer.println("     rm -R -f \"$sfx_dir_name\"");
      writer.println("  fi");
    }
    writer.println("exit " + status);
  }

  /**
   * The evaluation state is read from the user settings when the script is generated, not when it
   * runs.
   */
  private void writeEvaluationNotice(PrintWriter writer) {
    if (UserSettings.getInstance().getLicenseManager().isEvaluation()) {
      writer.println("echo This launcher was created with an evaluation version of install4j");
      writer.println();
    }
  }

  private void writeHeader(PrintWriter writer) throws BuildException2 {
    writer.println("#!/bin/sh");

    // The generated block carries chkconfig runlevels and start and stop priorities plus LSB init
    // fields with the service name and description; it is skipped when the custom script already
    // contains an init block marker.
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.SERVICE && !FragmentWriter.toFragmentString(installerProject.getCustomScript()).contains(INIT_INFO_MARKER)) {
      String serviceName = installerProject.getExecutableConfig().getExecutableConfig().getName(true);
      writer.println("" +
          "# chkconfig:         2345 75 15\n" +
          "# description:       " + serviceName + "\n" +
          INIT_INFO_MARKER + "\n" +
          "# Provides:          " + serviceName + "\n" +
          "# Required-Start:    $all\n" +
          "# Required-Stop:     $all\n" +
          "# Default-Start:     2 3 4 5\n" +
          "# Default-Stop:      0 1 6\n" +
          "# Short-Description: " + installerProject.getExecutableConfig().getExecutableConfig().getServiceDescription(true) +
          "\n" +
          "### END INIT INFO");
    }
    writer.println();
    writer.println("# Uncomment the following line to override the JVM search sequence");
    writer.println("# " + JAVA_HOME_OVERRIDE_ENV + "=");
    writer.println("# Uncomment the following line to add additional VM parameters");
    writer.println("# INSTALL4J_ADD_VM_PARAMS=");
    writer.println();
    writer.println();
    // INSTALL4J_JAVA_PREFIX is prepended to each java launch and starts empty; GREP_OPTIONS is
    // cleared so inherited grep defaults can't alter the grep calls in the script.
    writer.println("INSTALL4J_JAVA_PREFIX=\"\"");
    writer.println("GREP_OPTIONS=\"\"");
    writer.println();
  }

  /**
   * Looks up test_dir in the JVM cache; it returns 0 and sets ver_* and is_openjdk on a hit, and 1
   * when INSTALL4J_NO_DB is set, the cache file is missing, java_exc is not executable, or no
   * entry matches.
   */
  private void writeReadDbEntryFunction(PrintWriter writer) {
    writer.println("read_db_entry() {");
    writer.println("  if [ -n \"$INSTALL4J_NO_DB\" ]; then");
    writer.println("    return 1");
    writer.println("  fi");
    writer.println("  db_home=$HOME");
    writer.println("  db_file_suffix=");
    // An unwritable home moves the cache to /tmp with a per-user suffix so users don't share one
    // file.
    writer.println("  if [ ! -w \"$db_home\" ]; then");
    writer.println("    db_home=/tmp");
    writer.println("    db_file_suffix=_$USER");
    writer.println("  fi");
    writer.println("  db_file=$db_home/" + DB_FILE_NAME + "$db_file_suffix");
    writer.println("  if [ -d \"$db_file\" ] || ([ -f \"$db_file\" ] && [ ! -r \"$db_file\" ]) || ([ -f \"$db_file\" ] && [ ! -w \"$db_file\" ]); then");
    writer.println("    db_file=$db_home/" + JRE_DB_FILE_NAME + "$db_file_suffix");
    writer.println("  fi");
    writer.println("  if [ ! -f \"$db_file\" ]; then");
    writer.println("    return 1");
    writer.println("  fi");
    writer.println("  if [ ! -x \"$java_exc\" ]; then");
    writer.println("    return 1");
    writer.println("  fi");
    writer.println("  found=1");
    writer.println("  exec 7< $db_file");
    // read without -r drops the backslashes create_db_entry puts before spaces, so "/opt/my jre"
    // compares equal to test_dir. A JRE_VERSION line only records the version; the matching
    // JRE_INFO line confirms the hit and stops the scan.
    writer.println("  while read r_type r_dir r_ver_major r_ver_minor r_ver_micro r_ver_patch r_ver_vendor<&7; do");
    writer.println("    if [ \"$r_type\" = \"JRE_VERSION\" ]; then");
    writer.println("      if [ \"$r_dir\" = \"$test_dir\" ]; then");
    writer.println("        ver_major=$r_ver_major");
    writer.println("        ver_minor=$r_ver_minor");
    writer.println("        ver_micro=$r_ver_micro");
    writer.println("        ver_patch=$r_ver_patch");
    writer.println("      fi");
    writer.println("    elif [ \"$r_type\" = \"JRE_INFO\" ]; then");
    writer.println("      if [ \"$r_dir\" = \"$test_dir\" ]; then");
    writer.println("        is_openjdk=$r_ver_major");
    writer.println("        found=0");
    writer.println("        break");
    writer.println("      fi");
    writer.println("    fi");
    writer.println("  done");
    writer.println("  exec 7<&-");
    writer.println();
    writer.println("  return $found");
    writer.println("}");
    writer.println();
  }

  /**
   * Probes the JVM in bin_dir by running java -version with the optional extra option in $1, then
   * records the result in the cache; tested_jvm=true marks the result as measured rather than read
   * from the cache.
   */
  private void writeCreateDbEntryFunction(PrintWriter writer) {
    writer.println("create_db_entry() {");
    writer.println("  tested_jvm=true");
    writer.println("  echo testing JVM in $test_dir ...");
    writer.println("  version_output=`\"$bin_dir/java\" $1 -version 2>&1`");
    writer.println("  is_gcj=`expr \"$version_output\" : '.*gcj'`");
    writer.println("  is_openjdk=`expr \"$version_output\" : '.*OpenJDK'`");
    writer.println("  if [ \"$is_gcj\" = \"0\" ]; then");
    // Takes the quoted string from the version output and splits it; "1.6.0_21" gives major 1,
    // minor 6, micro 0 and patch 21. For gcj output the fields keep their previous values.
    writer.println("    java_version=`expr \"$version_output\" : '.*\"\\(.*\\)\".*'`");
    writer.println("    ver_major=`expr \"$java_version\" : '\\([0-9][0-9]*\\)\\..*'`");
    writer.println("    ver_minor=`expr \"$java_version\" : '[0-9][0-9]*\\.\\([0-9][0-9]*\\)\\..*'`");
    writer.println("    ver_micro=`expr \"$java_version\" : '[0-9][0-9]*\\.[0-9][0-9]*\\.\\([0-9][0-9]*\\).*'`");
    writer.println("    ver_patch=`expr \"$java_version\" : '[0-9][0-9]*\\.[0-9][0-9]*\\.[0-9][0-9]*[\\._]\\([0-9][0-9]*\\).*'`");
    writer.println("  fi");
    // A version without an update part gets patch 0 so numeric comparisons have an operand.
    writer.println("  if [ \"$ver_patch\" = \"\" ]; then");
    writer.println("    ver_patch=0");
    writer.println("  fi");
    writer.println("  if [ -n \"$INSTALL4J_NO_DB\" ]; then");
    writer.println("    return");
    writer.println("  fi");
    // The existing cache is filtered through awk into a _new file that then replaces it, before
    // two tab-separated lines for this directory are appended.
    writer.println("  db_new_file=${db_file}_new");
    writer.println("  if [ -f \"$db_file\" ]; then");
    writer.println("    awk '$1 != \"'\"$test_dir\"'\" {print $0}' $db_file > $db_new_file");
    writer.println("    rm $db_file");
    writer.println("    mv $db_new_file $db_file");
    writer.println("  fi");
    // Spaces in the directory are backslash-escaped so read_db_entry reads the path back as one
    // field.
    writer.println("  dir_escaped=`echo \"$test_dir\" | sed -e 's/ /\\\\\\\\ /g'`");
    writer.println("  echo \"JRE_VERSION\t$dir_escaped\t$ver_major\t$ver_minor\t$ver_micro\t$ver_patch\" >> $db_file");
    writer.println("  echo \"JRE_INFO\t$dir_escaped\t$is_openjdk\" >> $db_file");
    writer.println("}");
    writer.println();
  }

  /**
   * Sets app_java_home=$1 only if the directory holds an executable bin/java whose version passes
   * the min and max checks. tested_jvm ends as na when no java was found, false when the version
   * came from the cache and true when it was probed; callers use false to decide whether to delete
   * the cache and retry.
   */
  private void writeTestJvmFunction(PrintWriter writer) {
    writer.println("test_jvm() {");
    writer.println("  tested_jvm=na");
    writer.println("  test_dir=$1");
    // For a macOS bundle directory the test descends into Contents/Home/jre or Contents/Home so
    // bin/java is found.
    if (launcherConfig.getJreSource() instanceof AppleJreOption) {
      writer.println("  if [ -d \"$test_dir/Contents/Home/jre\" ] ; then");
      writer.println("    test_dir=\"$test_dir/Contents/Home/jre\"");
      writer.println("  elif [ -d \"$test_dir/Contents/Home\" ]; then");
      writer.println("    test_dir=\"$test_dir/Contents/Home\"");
      writer.println("  fi");
    }
    writer.println("  bin_dir=$test_dir/bin");
    writer.println("  java_exc=$bin_dir/java");
    writer.println("  if [ -z \"$test_dir\" ] || [ ! -d \"$bin_dir\" ] || [ ! -f \"$java_exc\" ] || [ ! -x \"$java_exc\" ]; then");
    writer.println("    return");
    writer.println("  fi");
    writer.println();
    writer.println("  tested_jvm=false");
    // $2 is passed to create_db_entry as an extra java option, such as -client.
    writer.println("  read_db_entry || create_db_entry $2");
    writer.println();

    JavaConfig javaConfig = appConfig.getJavaConfig();
    // Each check emits return statements that leave test_jvm before app_java_home is set; an empty
    // min or max version emits only the ver_major guard.
    writeVersionCheck(writer, javaConfig.getMinVersion(true), "-lt");
    writeVersionCheck(writer, javaConfig.getMaxVersion(true), "-gt");

    writer.println("  app_java_home=$test_dir");
    writer.println("}");
    writer.println();
  }

  /**
   * Sets AWT_TOOLKIT=MToolkit only for a non-OpenJDK JVM not newer than 1.6.0_09, on Linux, when
   * the process list has a line matching compiz; each earlier check returns otherwise.
   */
  private void writeCompizWorkaround(PrintWriter writer) {
    writer.println("compiz_workaround() {");
    // is_openjdk is an expr match length, so any value other than 0 means the version output
    // mentioned OpenJDK.
    writer.println("  if [ \"$is_openjdk\" != \"0\" ]; then");
    writer.println("    return;");
    writer.println("  fi");
    writeVersionCheck(writer, "1.6.0_09", "-gt");
    writer.println();
    writer.println("  osname=`uname -s`");
    writer.println("  if [ \"$osname\" = \"Linux\" ]; then");
    writer.println("    compiz=`ps -ef | grep -v grep | grep compiz`");
    writer.println("    if [ -n \"$compiz\" ]; then");
    writer.println("      export AWT_TOOLKIT=MToolkit");
    writer.println("    fi");
    writer.println("  fi");
    writer.println();
    writer.println("}");
    writer.println();
  }

  /**
   * Emits a guard that returns when no major version is known, then the comparison chain for
   * operator against javaVersion; a string that doesn't match VERSION_PATTERN adds nothing more.
   */
  private void writeVersionCheck(PrintWriter writer, String javaVersion, String operator) {
    writer.println("  if [ \"$ver_major\" = \"\" ]; then");
    writer.println("    return;");
    writer.println("  fi");
    Matcher matcher = VERSION_PATTERN.matcher(javaVersion);
    if (!matcher.find()) {
      return;
    }

    writeVersionCheckBranch(writer, new String[][]{
        {"ver_major", matcher.group(1)},
        {"ver_minor", matcher.group(2)},
        {"ver_micro", matcher.group(3)},
        {"ver_patch", matcher.group(4)},
    }, 0, operator);

    writer.println();
  }

  // Emits nested comparisons, descending to the next version component while the current one is equal
  private void writeVersionCheckBranch(PrintWriter writer, String[][] values, int index, String operator) {
    // For min "1.6" with -lt this emits: return if major is below 1; else, if major equals 1,
    // return if minor is below 6. Micro and patch are null, so the recursion stops at minor.
    String version = values[index][0];
    String pattern = values[index][1];
    // A null group means that part of the version was not specified.
    if (pattern == null) return;

    StringBuffer indent = new StringBuffer();
    // Indentation grows one level per version component, only for readability of the generated
    // script.
    for (int i = 0; i < index + 1; i++)
      indent.append("  ");
    String indentString = indent.toString();
    writer.print(indentString + "if [ \"$");
    writer.print(version);
    writer.print("\" ");
    writer.print(operator);
    writer.print(" \"");
    writer.print(pattern);
    writer.println("\" ]; then");
    writer.println(indentString + "  return;");
    // The -eq branch is emitted only when a further component exists; otherwise equality of this
    // component passes the check.
    if (index < values.length - 1 && values[index + 1][1] != null) {
      writer.print(indentString + "elif [ \"$");
      writer.print(version);
      writer.print("\" -eq \"");
      writer.print(pattern);
      writer.println("\" ]; then");
      writeVersionCheckBranch(writer, values, index + 1, operator);
    }
    writer.println(indentString + "fi");
  }

  private void writeAddClassPathFunction(PrintWriter writer) {
    writer.println("add_class_path() {");
    // Skips empty entries and any entry containing '*', since expr returns a match length and only
    // 0 means no asterisk; ${local_classpath:+:} adds a colon only when the path is already
    // non-empty, so "a.jar" then "b.jar" yields "a.jar:b.jar".
    writer.println("  if [ -n \"$1\" ] && [ `expr \"$1\" : '.*\\*'` -eq \"0\" ]; then");
    writer.println("    local_classpath=\"$local_classpath${local_classpath:+:}$1\"");
    writer.println("  fi");
    writer.println("}");
    writer.println();
  }

  private void writeScriptPrologue(PrintWriter writer) {
    // GNU tar reads TAR_OPTIONS, so the extracted files belong to the running user rather than to
    // the owner stored in the archive.
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      writer.println("TAR_OPTIONS=\"--no-same-owner\"");
      writer.println("export TAR_OPTIONS");
      writer.println();
    }

    // old_pwd records the caller's directory before the script moves; the language restart, the
    // working-directory option and installer cleanup all return to it.
    writer.println("old_pwd=`pwd`");
    writer.println();
    writer.println("progname=`basename \"$0\"`");
    writer.println("linkdir=`dirname \"$0\"`");
    writer.println();
    writer.println("cd \"$linkdir\"");
    writer.println("prg=\"$progname\"");
    writer.println();
    // Follows symlinks by parsing the "-> target" part of ls -ld output; a target without a slash
    // is joined to the directory of the current link.
    writer.println("while [ -h \"$prg\" ] ; do");
    writer.println("  ls=`ls -ld \"$prg\"`");
    writer.println("  link=`expr \"$ls\" : '.*-> \\(.*\\)$'`");
    writer.println("  if expr \"$link\" : '.*/.*' > /dev/null; then");
    writer.println("    prg=\"$link\"");
    writer.println("  else");
    writer.println("    prg=\"`dirname $prg`/$link\"");
    writer.println("  fi");
    writer.println("done");
    writer.println();
  }

  private void writeAppHomeSetup(PrintWriter writer) {
    ExecutableConfig executableConfig = appConfig.getExecutableConfig();
    // cd followed by pwd turns prg_dir into an absolute path; app_home is then resolved relative
    // to it, so a root path "..\" becomes app_home=.. and then the parent's absolute path.
    writer.println("prg_dir=`dirname \"$prg\"`");
    writer.println("progname=`basename \"$prg\"`");
    writer.println("cd \"$prg_dir\"");
    writer.println("prg_dir=`pwd`");
    writer.print("app_home=");
    writer.println(toUnixPath(executableConfig.getRelativeRootPath()));
    writer.println("cd \"$app_home\"");
    writer.println("app_home=`pwd`");
    // With a macOS JRE source, the bundled JRE is looked for inside .install4j/jre.bundle first,
    // falling back to $app_home/jre.
    if (launcherConfig.getJreSource() instanceof AppleJreOption) {
      writer.println("if [ -d \"$app_home/.install4j/jre.bundle/Contents/Home/jre\" ] ; then");
      writer.println("  bundled_jre_home=\"$app_home/.install4j/jre.bundle/Contents/Home/jre\"");
      writer.println("elif [ -d \"$app_home/.install4j/jre.bundle/Contents/Home\" ]; then");
      writer.println("  bundled_jre_home=\"$app_home/.install4j/jre.bundle/Contents/Home\"");
      writer.println("else");
      writer.println("  bundled_jre_home=\"$app_home/jre\"");
      writer.println("fi");
    } else {
      writer.println("bundled_jre_home=\"$app_home/jre\"");
      writer.println();
    }
  }

  private void writeChangeDirectory(PrintWriter writer) {
    ExecutableConfig executableConfig = appConfig.getExecutableConfig();
    // The working directory is relative to prg_dir; print leaves the line open and the following
    // println ends it. Without the option the script returns to the caller's directory.
    if (executableConfig.isChangeWorkingDirectory()) {
      writer.print("cd \"$prg_dir\"/");
      writer.print(toUnixPath(executableConfig.getWorkingDirectory(true)));
    } else
      writer.println("cd \"$old_pwd\"");
    writer.println();
    writer.println();
  }

  /**
   * Emits the JVM search in priority order; each step is wrapped in a test for an empty
   * app_java_home, so the first JVM accepted ends the search. Order: bundled JRE unless deferred,
   * override variable, pref_jre.cfg, configured entries, home variable, inst_jre.cfg, deferred
   * bundled JRE, and a download for installers.
   */
  private void writeJvmSearch(PrintWriter writer) throws BuildException2 {
    if (!launcherConfig.getJreSource().isInstallOnlyIfNecessary())
      writeJreSearchSection(writer);

    // One EnvVarLocation is reused for both fixed variables by renaming it.
    EnvVarLocation envLoc = new EnvVarLocation(projectConfig);
    envLoc.setName(JAVA_HOME_OVERRIDE_ENV);
    writeJvmVariableEntry(envLoc, writer);
    writeJreConfigLookup("pref_jre.cfg", writer);
    List<ConfigBase> search = appConfig.getJavaConfig().getJreSearch().getEntries();
    // A registry entry has no Unix counterpart and emits the PATH and common-directory search
    // instead; entry kinds other than these three emit nothing.
    for (ConfigBase configBase : search) {
      if (configBase instanceof DirectoryLocation)
        writeJvmDirectoryEntry((DirectoryLocation) configBase, writer);
      else if (configBase instanceof RegistryLocation)
        writeJvmPathSearch(writer);
      else if (configBase instanceof EnvVarLocation)
        writeJvmVariableEntry((EnvVarLocation) configBase, writer);
    }
    envLoc.setName(JAVA_HOME_ENV);
    writeJvmVariableEntry(envLoc, writer);
    writeJreConfigLookup("inst_jre.cfg", writer);
    if (launcherConfig.getJreSource().isInstallOnlyIfNecessary()) {
      writeJavaHomeUnsetBegin(writer);
      writeJreSearchSection(writer);
      writeBlockEnd(writer);
    }
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER)
      writeDownloadJre(writer);
    writer.println("if [ -z \"$app_java_home\" ]; then");
    writer.println("  echo No suitable Java Virtual Machine could be found on your system.");
    writer.print("  echo The version of the JVM must be");
    // The failure message names whichever bounds are set: min "1.6" and no max gives "The version
    // of the JVM must be at least 1.6." Exit code 83 sets a missing JVM apart from the other
    // failures, which exit with 1.
    JavaConfig javaConfig = appConfig.getJavaConfig();
    String minVersion = javaConfig.getMinVersion(true).trim();
    String maxVersion = javaConfig.getMaxVersion(true).trim();
    if (minVersion.length() > 0) {
      writer.print(" at least ");
      writer.print(minVersion);
      if (maxVersion.length() > 0)
        writer.print(" and");
    }
    if (maxVersion.length() > 0) {
      writer.print(" at most ");
      writer.print(maxVersion);
    }
    writer.println(".");
    writer.println("  echo Please define " + JAVA_HOME_ENV + " to point to a suitable JVM.");
    writer.println("  echo You can also try to delete the JVM cache file $db_file");
    writeExitStatus(writer, 83);
    writer.println("fi");
    writer.println();
    writer.println();
  }

  /**
   * On a language restart nothing is unpacked; the installer variant instead reuses a jre
   * directory left in the current directory by the first run.
   */
  private void writeJreSearchSection(PrintWriter writer) {
    writer.println("if [ ! \"__i4j_lang_restart\" = \"$1\" ]; then");
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      writer.println();
      // A jre.tar.gz shipped beside the installer is copied into the current directory, the
      // extraction directory in installer mode, unless one is already there.
      writer.println("if [ -f \"$prg_dir/jre.tar.gz\" ] && [ ! -f jre.tar.gz ] ; then");
      writer.println("  cp \"$prg_dir/jre.tar.gz\" .");
      writer.println("fi");
      writer.println();
      writeUnpackJre(writer);
    }
    writeUnpack200Calls(writer);
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      writer.println("else");
      writer.println("  if [ -d jre ]; then");
      writer.println("    app_java_home=`pwd`");
      writer.println("    app_java_home=$app_java_home/jre");
      writer.println("  fi");
    }
    writer.println("fi");
  }

  /**
   * Reads the first line of $app_home/.install4j/<name> as a JVM home and tests it; if the
   * rejection came from cached data, the cache is deleted and the test repeated with a fresh
   * probe.
   */
  private void writeJreConfigLookup(String jreConfigName, PrintWriter writer) {
    writeJavaHomeUnsetBegin(writer);
    String jrePathConfig = "\"$app_home/.install4j/" + jreConfigName + "\"";
    writer.println("if [ -f " + jrePathConfig + " ]; then");
    writer.println("    read file_jvm_home < " + jrePathConfig);
    writer.println("    test_jvm \"$file_jvm_home\"");
    writer.println("    if [ -z \"$app_java_home\" ] && [ $tested_jvm = \"false\" ]; then");
    writer.println("        rm $db_file");
    writer.println("        test_jvm \"$file_jvm_home\"");
    writer.println("    fi");
    writer.println("fi");
    writeBlockEnd(writer);
  }

  /**
   * The archive is unpacked into ./jre and accepted as app_java_home directly, without test_jvm's
   * version checks; gunzip replaces jre.tar.gz with jre.tar.
   */
  private static void writeUnpackJre(PrintWriter writer) {
    writer.println();
    writer.println("if [ -f jre.tar.gz ]; then");
    writer.println("  echo \"Unpacking JRE ...\"");
    writer.println("  gunzip jre.tar.gz");
    writer.println("  mkdir jre");
    writer.println("  cd jre");
    writer.println("  tar xf ../jre.tar");
    writer.println("  app_java_home=`pwd`");
    writer.println("  bundled_jre_home=\"$app_java_home\"");
    writer.println("  cd ..");
    writer.println("fi");
    writer.println();
  }

  private void writeUnpack200Calls(PrintWriter writer) {
    // Both the directory and its jre subdirectory are tried, since run_unpack200 acts only where
    // lib/rt.jar.pack exists.
    writer.println("run_unpack200 \"$bundled_jre_home\"");
    writer.println("run_unpack200 \"$bundled_jre_home/jre\"");
  }

  private void writeUnpackFunctions(PrintWriter writer) {
    writer.println();
    writer.println("unpack_file() {");
    writer.println("  if [ -f \"$1\" ]; then");
    // Strips the last five characters, the .pack suffix: lib/rt.jar.pack becomes lib/rt.jar.
    // unpack200 is taken from bin/ relative to the current directory, which run_unpack200 sets to
    // the JRE root, and -r removes the pack file.
    writer.println("    jar_file=`echo \"$1\" | awk '{ print substr($0,1,length-5) }'`");
    writer.println("    bin/unpack200 -r \"$1\" \"$jar_file\"");
    writer.println();
    writer.println("    if [ $? -ne 0 ]; then");
    writer.println("      echo \"Error unpacking jar files. The architecture or bitness (32/64)\"");
    writer.println("      echo \"of the bundled JVM might not match your machine.\"");
    // The privileges hint is left out in installer mode.
    if (appConfig.getExecutableConfig().getExecutableMode() != ExecutableMode.INSTALLER)
      writer.println("      echo \"You might also need administrative privileges for this operation.\"");
    writeExitStatus(writer, 1);
    writer.println("    fi");
    writer.println("  fi");
    writer.println("}");
    writer.println();
    writer.println("run_unpack200() {");
    // lib/rt.jar.pack is the marker that the JRE still needs unpacking, and the caller's directory
    // is restored afterwards; an unmatched glob is passed on literally and unpack_file ignores it
    // because it is not a file.
    writer.println("  if [ -f \"$1/lib/rt.jar.pack\" ]; then");
    writer.println("    old_pwd200=`pwd`");
    writer.println("    cd \"$1\"");
    writer.println("    echo \"Preparing JRE ...\"");
    writer.println("    for pack_file in lib/*.jar.pack");
    writer.println("    do");
    writer.println("      unpack_file $pack_file");
    writer.println("    done");
    writer.println("    for pack_file in lib/ext/*.jar.pack");
    writer.println("    do");
    writer.println("      unpack_file $pack_file");
    writer.println("    done");
    writer.println("    cd \"$old_pwd200\"");
    writer.println("  fi");
    writer.println("}");
    writer.println();
  }

  /**
   * Emits a download step only for JreSettings with a non-empty included JRE, the download bundle
   * type and a non-empty URL; the step runs only if no JVM was found.
   */
  private void writeDownloadJre(PrintWriter writer) throws BuildException2 {
    if (!(launcherConfig.getJreSource() instanceof JreSettings))
      return;
    JreSettings jreSettings = (JreSettings) launcherConfig.getJreSource();
    String jreSearchPath = jreSettings.getIncludedJre(true);
    if (jreSearchPath.trim().equals(""))
      return;
    if (jreSettings.getBundleType() != JreSettings.TYPE_DOWNLOAD || jreSettings.getJreURL(true).equals(""))
      return;
    writer.println("if [ -z \"$app_java_home\" ]; then");
    writer.println("  echo \"No suitable Java Virtual Machine could be found on your system.\"");
    // Unless direct download is configured, the user is asked first, and any answer other than "y"
    // exits with 1.
    if (!jreSettings.isDirectDownload()) {
      writer.println("  echo \"Do you want to download a JRE? (y/n)\"");
      writer.println("  read download_answer");
      writer.println("  if [ ! $download_answer = \"y\" ]; then");
      writer.println("      echo \"Please define " + JAVA_HOME_ENV + " to point to a suitable JVM.\"");
      writeExitStatus(writer, 1);
      writer.println("  fi");
    }
    writer.println("  ");
    writer.println("  wget_path=`which wget 2> /dev/null`");
    writer.println("  curl_path=`which curl 2> /dev/null`");
    writer.println("  ");
    writer.println("  jre_http_url=\"" + jreSettings.getJreURL(true) + "\"");
    writer.println("  ");
    // wget is preferred over curl; the output of which is checked with -f, so a missing tool gives
    // an empty path and fails the test.
    writer.println("  if [ -f \"$wget_path\" ]; then");
    writer.println("      echo \"Downloading JRE with wget ...\"");
    writer.println("      wget -O jre.tar.gz \"$jre_http_url\"");
    writer.println("  elif [ -f \"$curl_path\" ]; then");
    writer.println("      echo \"Downloading JRE with curl ...\"");
    writer.println("      curl \"$jre_http_url\" -o jre.tar.gz");
    writer.println("  else");
    writer.println("      echo \"Could not find a suitable download program.\"");
    writer.println("      echo \"You can download the jre from:\"");
    writer.println("      echo $jre_http_url");
    writer.println("      echo \"Rename the file to jre.tar.gz and place it next to the installer.\"");
    writeExitStatus(writer, 1);
    writer.println("  fi");
    writer.println("  ");
    // Success is judged only by whether jre.tar.gz exists afterwards.
    writer.println("  if [ ! -f \"jre.tar.gz\" ]; then");
    writer.println("      echo \"Could not download JRE. Aborting.\"");
    writeExitStatus(writer, 1);
    writer.println("  fi");
    writeUnpackJre(writer);
    writeUnpack200Calls(writer);
    writer.println("fi");
  }

  private void writeJvmDirectoryEntry(DirectoryLocation dirLoc, PrintWriter writer) {
    String directory = dirLoc.resolveWildcard(variableResolver.getDistDir());
    if (directory.indexOf(':') > -1) // entries containing a colon are skipped
      return;
    writeJavaHomeUnsetBegin(writer);
    directory = toUnixPath(directory);
    // An absolute directory is tested as given, unquoted and without the cache retry; relative
    // ones are placed under $app_home.
    if (directory.length() > 0 && directory.charAt(0) == '/')
      writer.println("  test_jvm " + directory);
    else {
      String optVm = "";
      // The relative entry "jre" with an included JRE marked client_only probes with -client; for
      // macOS it is redirected to .install4j/jre.bundle, which test_jvm descends into.
      if (directory.equals("jre") && launcherConfig.getJreSource().hasIncludedJre()) {
        IncludedJre includedJre = (IncludedJre) launcherConfig.getJreSource();
        String vmOption = includedJre.getIncludedJre(true);
        if (vmOption != null && vmOption.contains("client_only"))
          optVm = "-client";
        if (launcherConfig.getJreSource() instanceof AppleJreOption)
          directory = ".install4j/jre.bundle";
      }
      writer.println("  test_jvm \"$app_home/" + directory + "\" " + optVm);
      // A rejection based on cached data leads to deleting the cache and one fresh test, this time
      // without the -client option.
      writer.println("  if [ -z \"$app_java_home\" ] && [ $tested_jvm = \"false\" ]; then");
      writer.println("    rm $db_file");
      writer.println("    test_jvm \"$app_home/" + directory + "\"");
      writer.println("  fi");
    }
    writeBlockEnd(writer);
  }

  private void writeJvmPathSearch(PrintWriter writer) {
    writeJavaHomeUnsetBegin(writer);
    // Derives a home from java on PATH by stripping /bin/java; if nothing matches, the empty
    // result makes test_jvm return at once.
    writer.println("  path_java=`which java 2> /dev/null`");
    writer.println("  path_java_home=`expr \"$path_java\" : '\\(.*\\)/bin/java$'`");
    writer.println("  test_jvm $path_java_home");
    writeBlockEnd(writer);
    writer.println();
    writeJavaHomeUnsetBegin(writer);
    // The unquoted variable is split and its globs expanded by the for loop; the list spans two
    // emitted lines inside one quoted string, and a glob that matches nothing stays literal and
    // fails test_jvm's directory check.
    writer.print("  common_jvm_locations=\"/opt/i4j_jres/*");
    writer.print(" /usr/local/i4j_jres/*");
    writer.print(" $HOME/.i4j_jres/*");
    writer.print(" /usr/bin/java* /usr/bin/jdk* /usr/bin/jre* /usr/bin/j2*re* /usr/bin/j2sdk*");
    writer.print(" /usr/java* /usr/java*/jre /usr/jdk* /usr/jre* /usr/j2*re* /usr/j2sdk*");
    writer.print(" /usr/java/j2*re* /usr/java/j2sdk* /opt/java*");
    writer.print(" /usr/java/jdk* /usr/java/jre* /usr/lib/java/jre");
    writer.print(" /usr/local/java* /usr/local/jdk* /usr/local/jre* /usr/local/j2*re* /usr/local/j2sdk*");
    writer.print(" /usr/jdk/java* /usr/jdk/jdk* /usr/jdk/jre* /usr/jdk/j2*re* /usr/jdk/j2sdk*");
    writer.print(" /usr/lib/jvm/* /usr/lib/java* /usr/lib/jdk* /usr/lib/jre* /usr/lib/j2*re* /usr/lib/j2sdk*");
    writer.println(" /System/Library/Frameworks/JavaVM.framework/Versions/1.?/Home");
    writer.println(" /Library/Internet\\ Plug-Ins/JavaAppletPlugin.plugin/Contents/Home /Library/Java/JavaVirtualMachines/*.jdk/Contents/Home/jre\"");
    writer.println("  for current_location in $common_jvm_locations");
    writer.println("  do");
    // The inner check skips testing further locations once one JVM is accepted, although the loop
    // still runs to its end.
    writeJavaHomeUnsetBegin(writer);
    writer.println("  test_jvm $current_location");
    writeBlockEnd(writer);
    writer.println("  done");
    writeBlockEnd(writer);
  }

  private void writeJvmVariableEntry(EnvVarLocation envLoc, PrintWriter writer) {
    writeJavaHomeUnsetBegin(writer);
    // The variable is expanded unquoted; an unset variable leaves test_dir empty and test_jvm
    // returns without a result.
    writer.println("  test_jvm $" + envLoc.getName(true));
    writeBlockEnd(writer);
  }

  /**
   * Only converts separators; nothing else in the path is changed.
   */
  private String toUnixPath(String path) {
    return path.replace('\\', '/');
  }

  /**
   * Opens a block that writeBlockEnd closes; each search step uses this pair so earlier results
   * win.
   */
  private void writeJavaHomeUnsetBegin(PrintWriter writer) {
    writer.println("if [ -z \"$app_java_home\" ]; then");
  }

  private void writeBlockEnd(PrintWriter writer) {
    writer.println("fi");
    writer.println();
  }

  private void writeClassPath(PrintWriter writer) {
    // The installer class path names files relative to the extraction directory: the runtime and
    // user jars plus each .jar or .zip file in user/.
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      writer.println("local_classpath=\"\"");
      writer.println("i4j_classpath=\"i4jruntime.jar:user.jar\"");
      writer.println("add_class_path \"$i4j_classpath\"");
      writer.println("for i in `ls \"user\" 2> /dev/null | egrep \"\\.(jar|zip)$\"`");
      writer.println("do");
      writer.println("  add_class_path \"user/$i\"");
      writer.println("done");
    } else {
      // Launchers use the runtime jar under app_home, followed by the configured entries in their
      // configured order; entry kinds not matched below add nothing.
      writer.println("i4j_classpath=\"$app_home/.install4j/i4jruntime.jar\"");
      writer.println("local_classpath=\"\"");
      writer.println("add_class_path \"$i4j_classpath\"");

      List<ConfigBase> jvmSettingsConfigs = appConfig.getJavaConfig().getJvmSettings().getEntries();
      for (ConfigBase configBase : jvmSettingsConfigs) {
        if (configBase instanceof ArchiveConfig)
          writeClassPathList((ArchiveConfig) configBase, writer);
        else if (configBase instanceof DirectoryConfig)
          writeClassPathDirectory((DirectoryConfig) configBase, writer);
        else if (configBase instanceof EnvVarConfig)
          writeClassPathEnvVar((EnvVarConfig) configBase, writer);
        else if (configBase instanceof ScanDirectoryConfig)
          writeClassPathWildcard((ScanDirectoryConfig) configBase, writer);
      }
    }
  }

  /**
   * Splits the resolved list at ';' or ':' after normalizing separators; "lib\a.jar;lib/b.jar"
   * emits add_class_path for $app_home/lib/a.jar and $app_home/lib/b.jar. StringTokenizer drops
   * empty tokens.
   */
  private void writeClassPathList(ArchiveConfig archiveConfig, PrintWriter writer) {
    String classpath = archiveConfig.resolveWildcard(variableResolver.getDistDir());
    classpath = classpath.replace(';', ':');
    classpath = classpath.replace('\\', '/');
    StringTokenizer st = new StringTokenizer(classpath, ":");
    while (st.hasMoreTokens()) {
      String cur = st.nextToken();
      writeClassPathEntry(cur, archiveConfig.isFailOnError(), writer);
    }
  }

  private void writeClassPathEntry(String path, boolean checkExistence, PrintWriter writer) {
    // Entries starting with ${ are left as variable references; all others are made relative to
    // app_home.
    if (!path.startsWith("${"))
      path = "$app_home/" + path;
    // With fail-on-error, a missing or unreadable archive stops the script with exit code 1 before
    // it is added.
    if (checkExistence) {
      writer.println();
      writer.print("if [ ! -r \"");
      writer.print(path);
      writer.println("\" ]; then");
      writer.print("  echo The archive ");
      writer.print(path);
      writer.println(" does not exist.");
      writeExitStatus(writer, 1);
      writer.println("fi");
    }
    writer.print("add_class_path \"");
    writer.print(path);
    writer.println("\"");
  }

  private void writeClassPathDirectory(DirectoryConfig directoryConfig, PrintWriter writer) {
    // Same prefixing as archive entries; only the existence check and the added path differ.
    String directory = directoryConfig.resolveWildcard(variableResolver.getDistDir());
    directory = toUnixPath(directory);
    if (!directory.startsWith("${"))
      directory = "$app_home/" + directory;
    if (directoryConfig.isFailOnError())
      writeDirectoryCheck(writer, directory);
    writer.print("add_class_path \"");
    writer.print(directory);
    writer.println("\"");
  }

  private void writeClassPathEnvVar(EnvVarConfig envVarConfig, PrintWriter writer) {
    String envVarName = envVarConfig.getName(true);
    // The first test treats an empty variable like an unset one and exits with 1; the second adds
    // the variable only when non-empty, so without fail-on-error an unset variable is just
    // skipped.
    if (envVarConfig.isFailOnError()) {
      writer.println();
      writer.print("if [ ! \"$");
      writer.print(envVarName);
      writer.println("\" ]; then");
      writer.print("  echo The environment variable \\$");
      writer.print(envVarName);
      writer.println(" is not defined.");
      writeExitStatus(writer, 1);
      writer.println("fi");
    }
    writer.print("if [ -n \"$");
    writer.print(envVarConfig.getName(true));
    writer.println("\" ]; then");
    writer.print("  add_class_path \"$");
    writer.print(envVarConfig.getName(true));
    writer.println("\"");
    writer.println("fi");
  }

  private void writeClassPathWildcard(ScanDirectoryConfig scanConfig, PrintWriter writer) {
    String directory = scanConfig.resolveWildcard(variableResolver.getDistDir());
    directory = toUnixPath(directory);
    if (!directory.startsWith("${"))
      directory = "$app_home/" + directory;
    if (scanConfig.isFailOnError())
      writeDirectoryCheck(writer, directory);
    // The directory listing is filtered to names ending in .jar or .zip, and each is added with
    // the directory prefix.
    writer.println("for i in `ls \"" + directory + "\" 2> /dev/null | egrep \"\\.(jar|zip)$\"`");
    writer.println("do");
    writer.println("  add_class_path \"" + directory + "/$i\"");
    writer.println("done");
  }

  private void writeDirectoryCheck(PrintWriter writer, String directory) {
    writer.println();
    writer.print("if [ ! -d \"");
    writer.print(directory);
    writer.println("\" ]; then");
    writer.print("  echo The directory ");
    writer.print(directory);
    writer.println(" does not exist.");
    writeExitStatus(writer, 1);
    writer.println("fi");
  }

  /**
   * Joins the configured native library paths, normalizes separators and prefixes each with
   * $app_home/; "lib;native" yields "$app_home/lib:$app_home/native:" followed by the old value.
   * Nothing is emitted when the list is empty.
   */
  private void writeLibraryPath(PrintWriter writer) {
    String pathString = appConfig.getJavaConfig().getEnvironment().join(":");
    pathString = pathString.replace(';', ':');
    pathString = pathString.replace('\\', '/');
    StringTokenizer st = new StringTokenizer(pathString, ":");
    if (st.hasMoreTokens()) {
      StringBuffer buf = new StringBuffer();
      while (st.hasMoreTokens()) {
        String path = st.nextToken();
        buf.append("$app_home/").append(path).append(":");
      }
      writer.println();
      // The same prefix is prepended to the library path variables that different Unix loaders
      // read, and each is exported so the JVM process inherits it.
      writer.println("LD_LIBRARY_PATH=\"" + buf.toString() + "$LD_LIBRARY_PATH\"");
      writer.println("DYLD_LIBRARY_PATH=\"" + buf.toString() + "$DYLD_LIBRARY_PATH\"");
      writer.println("SHLIB_PATH=\"" + buf.toString() + "$SHLIB_PATH\"");
      writer.println("LIBPATH=\"" + buf.toString() + "$LIBPATH\"");
      writer.println("LD_LIBRARYN32_PATH=\"" + buf.toString() + "$LD_LIBRARYN32_PATH\"");
      writer.println("LD_LIBRARYN64_PATH=\"" + buf.toString() + "$LD_LIBRARYN64_PATH\"");
      writer.println("export LD_LIBRARY_PATH");
      writer.println("export DYLD_LIBRARY_PATH");
      writer.println("export SHLIB_PATH");
      writer.println("export LIBPATH");
      writer.println("export LD_LIBRARYN32_PATH");
      writer.println("export LD_LIBRARYN64_PATH");
      writer.println();
    }
  }

  private void writeLaunchCommand(PrintWriter writer, String commandLine) throws BuildException2 {
    String launchCommand = buildLaunchCommand(commandLine);
    // A service start is detached with nohup and its output discarded so the init script can
    // return while the application keeps running.
    if (commandLine.equals("start"))
      writer.println("$INSTALL4J_JAVA_PREFIX nohup " + launchCommand + " > /dev/null 2>&1 &");
    else
      writer.println("$INSTALL4J_JAVA_PREFIX " + launchCommand);
    writer.println();
  }

  /**
   * Installer jars shipped as .pack files are restored with the selected JVM's unpack200, and -r
   * deletes each pack afterwards; output is discarded, so a glob with no matches fails quietly.
   */
  private void writePackUnpack(PrintWriter writer) {
    writer.println();
    writer.println("packed_files=\"*.jar.pack user/*.jar.pack user/*.zip.pack\"");
    writer.println("for packed_file in $packed_files");
    writer.println("do");
    writer.println("  unpacked_file=`expr \"$packed_file\" : '\\(.*\\)\\.pack$'`");
    writer.println("  $app_java_home/bin/unpack200 -q -r \"$packed_file\" \"$unpacked_file\" > /dev/null 2>&1");
    writer.println("done");
    writer.println();
  }

  /**
   * Builds the java command: JVM choice, splash, launcher properties, VM options, class path, then
   * the Launcher class with the action, and for launch and start the main class and launcher
   * parameters. stop and status get no configured VM options, except daemon properties for stop,
   * and no application arguments.
   */
  private String buildLaunchCommand(String commandLine) throws BuildException2 {
    JavaConfig configJava = appConfig.getJavaConfig();
    ExecutableConfig configExecutable = appConfig.getExecutableConfig();
    StringBuffer buf = new StringBuffer();
    buf.append("\"$app_java_home/bin/java\"");
    boolean appendVmToCmd = false;
    if (launcherConfig.getJreSource().hasIncludedJre()) {
      IncludedJre includedJre = (IncludedJre) launcherConfig.getJreSource();
      String vmOption = includedJre.getIncludedJre(true);
      // An included client_only JRE forces -client and suppresses the preferred VM option;
      // otherwise a preferred VM such as "server" becomes -server.
      if (vmOption != null && vmOption.contains("client_only")) {
        buf.append(" -client");
        appendVmToCmd = true;
      }
    }
    if (!appendVmToCmd && !configJava.getPreferredVM().trim().equals("")) {
      buf.append(" -");
      buf.append(configJava.getPreferredVM().trim());
    }
    SplashSettings splashSettings = appConfig.getSplashSettings();
    // The native splash option is used only when the splash is shown in the Java 6 style; it
    // points to the bitmap's file name inside .install4j.
    if (splashSettings.getShow() && splashSettings.isJava6SplashScreen()) {
      buf.append(" \"-splash:$app_home/.install4j/");
      buf.append(new File(splashSettings.getResolvedBitmapName()).getName());
      buf.append("\"");
    }

    buf.append(" -Dinstall4j.jvmDir=\"$app_java_home\"");
    buf.append(" -Dexe4j.moduleName=\"$prg_dir/$progname\"");
    if (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER) {
      buf.append(" -Dexe4j.totalDataLength=").append(totalDataLength);
      buf.append(" -Dinstall4j.cwd=\"$old_pwd\"");
    }

    // The ext dirs property is added for an included JRE when building an installer or when the
    // extra flag is set, covering both the JRE root and a nested jre layout.
    if (launcherConfig.getJreSource().hasIncludedJre() && (appConfig.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER || installerProject.isExtraFlag()))
      buf.append(" -Djava.ext.dirs=\"$app_java_home/lib/ext:$app_java_home/jre/lib/ext\"");

    List<String> allArgs = getVmOptionsList();
    // Configured VM parameters are quoted one by one after variable replacement; -include-options
    // entries were already handled by read_vmoptions and are skipped. The five slots and
    // INSTALL4J_ADD_VM_PARAMS follow, so file and environment options come after the configured
    // ones.
    if (!commandLine.equals("stop") && !commandLine.equals("status")) {
      for (String arg : allArgs) {
        if (!arg.startsWith("-include-options ")) {
          buf.append(" \"");
          buf.append(replaceVariables(arg));
          buf.append("\"");
        }
      }
      buf.append(" \"$vmov_1\" \"$vmov_2\" \"$vmov_3\" \"$vmov_4\" \"$vmov_5\" $INSTALL4J_ADD_VM_PARAMS");
    } else if (commandLine.equals("stop")) {
      // For stop only -Dinstall4j.daemon properties are kept, so the stopping JVM gets the same
      // daemon settings as the running service.
      for (String arg : allArgs) {
        if (arg.startsWith("-Dinstall4j.daemon")) {
          buf.append(" \"");
          buf.append(replaceVariables(arg));
          buf.append("\"");
        }
      }
    }
    buf.append(" -classpath \"$local_classpath\" ");
    buf.append(Launcher.class.getName());
    buf.append(" ");
    // start-launchd is passed as start; the difference only affects how writeLaunchCommand runs
    // the call.
    buf.append(commandLine.equals("start-launchd") ? "start" : commandLine);
    if (!commandLine.equals("stop") && !commandLine.equals("status")) {
      buf.append(" ").append(configJava.getMainClass(true));
      // After the main class come, in fixed positions, the GUI flag, the evaluation flag, the
      // stderr and stdout targets with their mode suffixes, empty strings when not redirected, the
      // fail-on-stderr flag, the splash parameters, -1 and the configured arguments.
      buf.append(" ").append(configExecutable.getExecutableMode() == ExecutableMode.GUI);
      buf.append(" ").append(UserSettings.getInstance().getLicenseManager().isEvaluation());
      buf.append(" \"");
      if (configExecutable.isRedirectStderr()) {
        appendPathArgument(buf, configExecutable.getStderrFile(true));
        buf.append(configExecutable.getStderrMode().getSuffix());
      }
      buf.append("\" \"");
      if (configExecutable.isRedirectStdout()) {
        appendPathArgument(buf, configExecutable.getStdoutFile(true));
        buf.append(configExecutable.getStdoutMode().getSuffix());
      }
      buf.append("\" ");
      buf.append(configExecutable.isFailOnStderrOutput());
      buf.append(" ").append(formatLauncherParams(splashSettings));
      buf.append(" ").append("-1");
      buf.append(" ").append(replaceVariables(configJava.getArguments(true)));
    }
    // Only the plain launch forwards the script's own arguments, quoted as "$@"; service actions
    // receive none.
    if (commandLine.equals("launch"))
      buf.append(" \"$@\"");
    return buf.toString();
  }

  /**
   * Relative paths are put under $prg_dir/ after variable replacement, while /dev/null, absolute
   * paths and paths starting with an escaped \$ are kept; "logs\err.log" becomes
   * "$prg_dir/logs/err.log".
   */
  private void appendPathArgument(StringBuffer arg, String pathName) {
    pathName = replaceVariables(pathName.replace('\\', '/'));
    if (!pathName.equals("/dev/null") && !pathName.startsWith("/") && !pathName.startsWith("\\$"))
      arg.append("$prg_dir/");
    arg.append(pathName);
  }

  /**
   * Maps the launcher runtime variables for launcher directory, JVM home, path list separator and
   * temp dir to shell equivalents, so the tempDir variable followed by "/x" becomes "/tmp/x";
   * installer runtime variable references get a leading backslash so the shell leaves them
   * literal.
   */
  private String replaceVariables(String str) {
    String jvmDirPlaceholder = launcherVariable("sys.jvmHome");
    str = HtmlUtils.replaceAll(str, launcherVariable("sys.launcherDirectory"), "$prg_dir/");
    str = HtmlUtils.replaceAll(str, jvmDirPlaceholder, "$app_java_home/");
    str = HtmlUtils.replaceAll(str, launcherVariable("sys.pathlistSeparator"), ":");
    str = HtmlUtils.replaceAll(str, launcherVariable("sys.tempDir"), "/tmp");
    str = HtmlUtils.replaceAll(str, "${" + VariableKind.INSTALLER_RUNTIME.getNamespace() + ":", "\\${" + VariableKind.INSTALLER_RUNTIME.getNamespace() + ":");
    return str;
  }

  private String launcherVariable(String launcherVar) {
    // Builds the ${namespace:name} form that replaceVariables matches.
    return "${" + VariableKind.LAUNCHER_RUNTIME.getNamespace() + ":" + launcherVar + "}";
  }

  private String formatLauncherParams(SplashSettings splashSettings) {
    boolean showSplash = splashSettings.getShow();
    // show1Only is true for a shown splash that isn't the Java 6 kind, except for an SWT app whose
    // splash turns off automatically.
    boolean show1Only = showSplash && !splashSettings.isJava6SplashScreen() && (!installerProject.isSwtApp() || !splashSettings.getAutoOff());
    StringBuffer result = new StringBuffer();
    // The first parameter is always true; then come the flag, the quoted bitmap file name,
    // always-on-top, auto-off, width, height, and seven fields each for the status line and the
    // version line.
    result.append(true);
    result.append(" ");
    result.append(show1Only);
    result.append(" ");
    result.append(quoteArgument(new File(splashSettings.getResolvedBitmapName()).getName()));
    result.append(" ");
    result.append(splashSettings.getAlwaysOnTop());
    result.append(" ");
    result.append(splashSettings.getAutoOff());
    result.append(" ");
    result.append(splashSettings.getWidth());
    result.append(" ");
    result.append(splashSettings.getHeight());
    result.append(" ");
    result.append(formatInstallerParams(splashSettings.getStatusLine()));
    result.append(" ");
    result.append(formatInstallerParams(splashSettings.getVersionLine()));
    return result.toString();
  }

  private String formatInstallerParams(TextStyle style) {
    StringBuffer result = new StringBuffer();
    // The text is resolved through the project environment and quoted, then followed by position,
    // font, color, size and weight, seven fields in all.
    result.append(quoteArgument(resolvePath(style.getText(true))));
    result.append(" ");
    result.append(style.getXPosition());
    result.append(" ");
    result.append(style.getYPosition());
    result.append(" ");
    result.append(quoteArgument(style.getFont()));
    result.append(" ");
    result.append(quoteArgument(style.getFontColor()));
    result.append(" ");
    result.append(style.getFontSize());
    result.append(" ");
    result.append(style.getFontWeight());
    return result.toString();
  }

  private String resolvePath(String relativePath) {
    return projectConfig.getEnvironment().resolve(relativePath);
  }

  private String quoteArgument(String arg) {
    return "\"" + escapeQuotes(arg) + "\"";
  }

  /**
   * Backslashes are doubled before quotes are escaped; the reverse order would also double the
   * backslash just added before each quote. a"b\c becomes a\"b\\c.
   */
  private String escapeQuotes(String str) {
    return str.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * Must be set before writeScript for installer launchers; the value is written as-is into both
   * tail commands.
   */
  public void setArchiveLength(long archiveLength) {
    this.archiveLength = archiveLength;
  }

  /**
   * Written into the installer launch command as a system property, so it too must be set before
   * writeScript.
   */
  public void setTotalDataLength(long totalDataLength) {
    this.totalDataLength = totalDataLength;
  }
}
