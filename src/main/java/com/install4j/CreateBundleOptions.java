/*
 * Command-line parser for the bundle tool, built on jargs, with one boolean flag (-h, --help) and
 * three string options (-o, -v, -i), each read back through its getter after parsing. The string
 * getters return null for an option that was not given.
 */
package com.install4j;

import jargs.gnu.CmdLineParser;
import jargs.gnu.CmdLineParser.Option;

class CreateBundleOptions extends CmdLineParser {

    private Option helpOption = addBooleanOption('h', "help");
    private Option outputOption = addStringOption('o', "output");
    private Option versionOption = addStringOption('v', "version");
    private Option idOption = addStringOption('i', "id");

    public CreateBundleOptions() {
    }

    public boolean isHelpRequested() {
        return toBoolean(getOptionValue(helpOption));
    }

    public String getOutputPath() {
        return (String) getOptionValue(outputOption);
    }

    public String getVersion() {
        return (String) getOptionValue(versionOption);
    }

    public String getId() {
        return (String) getOptionValue(idOption);
    }

    /**
     * An absent flag comes back from the parser as null and counts as false; a given flag is a
     * Boolean.
     */
    protected boolean toBoolean(Object obj) {
        if (obj == null) {
            return false;
        } else {
            return ((Boolean) obj).booleanValue();
        }
    }

}
