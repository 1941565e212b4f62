/*
 * Extends the shared option parser with the builder's own options. parseCommandLine registers
 * them, lets the superclass parse, then copies each value into fields that the getters expose.
 * Variable files from -f are loaded first and -D definitions after, both into one map keyed by
 * media set prefix, so a later definition with the same key overwrites an earlier one. Consistency
 * problems found after parsing are reported through the owning CommandLineApp's fail.
 */
package com.install4j;

import com.app.splash.SplashException;
import com.welneria.framework.io.IoUtil;
import com.melmedor.CommandLineOptions;
import com.install4j.config.MediaSetList;
import com.install4j.config.variable.Variable;

import jargs.gnu.CmdLineParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandLineOptions2 extends CommandLineOptions {
  /**
   * Null when -m was absent; otherwise the raw pieces of the value split at commas and semicolons,
   * without trimming.
   */
  private String[] mediaTypes;
  private boolean listMediaTypes;
  private boolean buildSelected;
  private String[] buildIds;
  private boolean debug;
  private boolean faster;
  private boolean disableSigning;
  private String winKeystorePassword;
  private String macKeystorePassword;
  /**
   * These are wrappers, so null means the flag was not given. parseCommandLine relies on this to report a
   * conflict only when both flags are present.
   */
  private Boolean windowsEdition;
  private Boolean multiPlatformEdition;
  /**
   * Maps a media set prefix (null for names without a colon) to a map from variable key to
   * Variable. It is recreated on each parseCommandLine call and filled only by addVariable.
   */
  private Map variables;

	public String[] getMediaTypes() {
		return mediaTypes;
	}

	public boolean isListMediaTypes() {
		return listMediaTypes;
	}

	public boolean isBuildSelected() {
		return buildSelected;
	}

	public String[] getBuildIds() {
		return buildIds;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isFaster() {
		return faster;
	}

	public boolean isDisableSigning() {
		return disableSigning;
	}

	public String getWinKeystorePassword() {
		return winKeystorePassword;
	}

	public String getMacKeystorePassword() {
		return macKeystorePassword;
	}

	public Boolean getWindowsEdition() {
		return windowsEdition;
	}

	public Boolean getMultiPlatformEdition() {
		return multiPlatformEdition;
	}

	/**
	 * Only returns the field, which is null until parseCommandLine has run.
	 */
	public Map getVariables() throws SplashException {
    return variables;
  }

  /**
   * Used to report parse and consistency errors through CommandLineApp.fail.
   */
  final CommandLineApp owner;

  public CommandLineOptions2(CommandLineApp owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public void parseCommandLine(String[] args) {
    // Every option must be registered before super.parseCommandLine runs, because the parser only recognises
    // options added beforehand. Their values are read back only after parsing.
    CmdLineParser.Option mediaTypesOption = addStringOption('m', "media-types");
		CmdLineParser.Option listMediaTypesOption = addBooleanOption('M', "list-media-types");
		CmdLineParser.Option buildSelectedOption = addBooleanOption('s', "build-selected");
		CmdLineParser.Option buildIdsOption = addStringOption('b', "build-ids");
    CmdLineParser.Option defineOption = addStringOption('D', "define");
    CmdLineParser.Option varFileOption = addStringOption('f', "var-file");
    CmdLineParser.Option debugOption = addBooleanOption('g', "debug");
    CmdLineParser.Option fasterOption = addBooleanOption('n', "faster");
    CmdLineParser.Option disableSigningOption = addBooleanOption('u', "disable-signing");
    CmdLineParser.Option winKeystorePasswordOption = addStringOption("win-keystore-password");
    CmdLineParser.Option macKeystorePasswordOption = addStringOption("mac-keystore-password");
    CmdLineParser.Option windowsEditionOption = addBooleanOption("windows-edition");
    CmdLineParser.Option multiPlatformEditionOption = addBooleanOption("multi-platform-edition");
    // The Ant task's plainoutput; the output is plain already, so the flag changes nothing.
    addBooleanOption('p', "plain-output");
		super.parseCommandLine(args);
		// split with the regex ",|;" drops trailing empty strings, so "a;b,c," gives [a, b, c],
		// while "a,,b" keeps an empty middle entry.
		mediaTypes = splitMediaTypes((String)getOptionValue(mediaTypesOption));
    listMediaTypes = toBoolean(getOptionValue(listMediaTypesOption));
    buildSelected = toBoolean(getOptionValue(buildSelectedOption));
		buildIds = splitValues((String)getOptionValue(buildIdsOption));
		debug = toBoolean(getOptionValue(debugOption));
		faster = toBoolean(getOptionValue(fasterOption));
    disableSigning = toBoolean(getOptionValue(disableSigningOption));
    winKeystorePassword = (String)getOptionValue(winKeystorePasswordOption);
    macKeystorePassword = (String)getOptionValue(macKeystorePasswordOption);
    windowsEdition = (Boolean)getOptionValue(windowsEditionOption);
    multiPlatformEdition = (Boolean)getOptionValue(multiPlatformEditionOption);
		// Files are read before defines, so a -D value replaces a file value that has the same
		// prefix and key.
		variables = new HashMap();
    // An error in any file aborts the loop before parseDefines runs; the message is handed to
    // fail.
    try {
      loadVariableFiles((String)getOptionValue(varFileOption));
      parseDefines((String)getOptionValue(defineOption));
    } catch (SplashException ex) {
      owner.fail(ex.getMessage());
    }

    String[] buildIds = getBuildIds();
    // This counts as a conflict only when --build-ids yielded at least one entry. -b "" still
    // conflicts, because "".split gives one empty element.
    if (buildIds != null && isBuildSelected() && buildIds.length > 0) {
			owner.fail("cannot specify --build-selected and --build-ids at the same time.");
		}

    if (windowsEdition != null && multiPlatformEdition != null && windowsEdition == multiPlatformEdition) {
      owner.fail("--windows-edition and --multi-platform-edition are in conflict.");  
    }

    String[] mediaTypes = getMediaTypes();
    if (mediaTypes != null) {
      // Each entry is matched exactly, case included, against the names MediaSetList reports.
      List validMediaTypes = MediaSetList.getMediaSetTypeNames();
      for (String mediaType : mediaTypes) {
        if (!validMediaTypes.contains(mediaType)) {
          owner.fail("'" + mediaType + "' is not a valid media type.");
        }
      }
    }
    
    try {
      getVariables();
    } catch (SplashException ex) {
      owner.fail(ex.getMessage());
    }
  }

  private String[] splitMediaTypes(String value) {
    if (value != null) {
			return value.split(",|;");
		}
		return null;
	}

	/**
	 * Returns null for null input, so callers can tell an absent option from a given one.
	 */
	public String[] splitValues(String value) {
		if (value != null) {
			return value.split(",|;");
		}
		return null;
	}

	/**
	 * Each file in fileList is specified in the form [CHARSET_NAME:]filename
	 */
	private void loadVariableFiles(String fileList) throws SplashException {
		// The list is split only at semicolons, so a file name given here cannot itself contain
		// one.
		if (fileList != null) {
			String[] files = fileList.split(";");
			for (String file : files) {
				loadVariableFile(file);
			}
		}
	}

	private void loadVariableFile(String file) {
		String encoding = null;
		// The colon has to come after at least three characters. For C:\vars.txt, p is 1 and the
		// whole string stays the path. A two-letter charset name is therefore never recognised.
		int p = file.indexOf(':');
		if (p > 2) {
      // prevent treating drive letters on windows as separators
      encoding = file.substring(0, p);
			file = file.substring(p + 1);
		}
		try {
			byte[] b = IoUtil.readFileBytes(file);
			// handle optional UTF-8 BOM
			if (b.length >= 3 && b[0] == (byte) 0xef && b[1] == (byte) 0xbb && b[2] == (byte) 0xbf) {
				// The BOM implies UTF-8 only when no charset was named; an explicit charset still
				// wins, but the three BOM bytes are stripped either way.
				if (encoding == null) {
          encoding = "UTF-8";
				}
				byte[] d = new byte[b.length - 3];
				System.arraycopy(b, 3, d, 0, d.length);
				b = d;
			}
			String s;
			if (encoding == null) {
				// Without a charset, new String(byte[]) decodes with the platform default.
				s = new String(b);
			} else {
				s = new String(b, encoding);
			}
			// Splits at LF with any CRs before it, so both CRLF and LF files work; a lone CR does
			// not end a line.
			String[] lines = s.split("\\r*\\n");
			for (String line : lines) {
				line = line.trim();
				// Blank lines, and lines starting with # once trimmed, are skipped. Any other line
				// must be NAME=VALUE or addVariable throws.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				addVariable(line);
			}
		} catch (UnsupportedEncodingException e) {
			// Raised by new String when the named charset is unknown.
			throw new SplashException("unsupported encoding '" + encoding + "': " + e.getMessage());
		} catch (IOException e) {
			throw new SplashException("cannot read file '" + file + "': " + e.getMessage());
		}
	}

	/**
	 * Splits only at commas, so a -D value cannot contain a comma, while a semicolon stays part of
	 * the value.
	 */
	private void parseDefines(String defineString) throws SplashException {
		if (defineString != null) {
			String[] defines = defineString.split(",");
			for (String define : defines) {
				addVariable(define);
			}
		}
	}

	private void addVariable(String define) throws SplashException {
		// Splits at the first '=', so a=b=c gives name a and value b=c; a= gives an empty value,
		// which is accepted.
		int equalsIndex = define.indexOf('=');
		if (equalsIndex < 0) {
			throw new SplashException("'" + define + "' is not a valid variable definition. Variables must be defined like NAME=VALUE.");
		}
		String name = define.substring(0, equalsIndex);
		String prefix = null;
		// The prefix ends at the first colon of the name, so m1:ver gives prefix m1 and name ver.
		int prefixIndex = name.indexOf(':');
		if (prefixIndex > -1) {
			prefix = name.substring(0, prefixIndex);
			name = name.substring(prefixIndex + 1);
		}
		String value = define.substring(equalsIndex + 1);
		Variable v = new Variable(null);
		v.setName(name);
		v.setValue(value);
		// An inner map is created the first time a prefix is seen. HashMap accepts the null key
		// used for unprefixed names.
		Map map = (Map) variables.get(prefix);
		if (map == null) {
			map = new HashMap();
			variables.put(prefix, map);
		}
		// The key comes from getName(false), so a repeated definition with the same key replaces
		// the earlier one.
		map.put(v.getName(false), v);
	}

}
