// Stand-in for jargs.gnu.CmdLineParser (the GNU-style command line option parser library), with
// only the members the project calls.
package jargs.gnu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses GNU-style options: "-x" and "--long" forms, "--long=value" or a value in the next
 * argument, and bundled boolean short options such as "-ab". "--" ends the options; everything
 * that is not an option is kept as a remaining argument.
 */
public class CmdLineParser {

    /**
     * Base class of all parse errors.
     */
    public static abstract class OptionException extends Exception {
        OptionException(String msg) {
            super(msg);
        }
    }

    /**
     * An option that was not registered with this parser.
     */
    public static class UnknownOptionException extends OptionException {
        UnknownOptionException(String optionName) {
            this(optionName, "Unknown option '" + optionName + "'");
        }

        UnknownOptionException(String optionName, String msg) {
            super(msg);
        }
    }

    /**
     * A bundled short option ("-abc") that is not registered.
     */
    public static class UnknownSuboptionException extends UnknownOptionException {
        UnknownSuboptionException(String option, char suboption) {
            super(option, "Illegal option: '" + suboption + "' in '" + option + "'");
        }
    }

    /**
     * A short option that needs a value was bundled with others ("-ab" where b takes a value).
     */
    public static class NotFlagException extends UnknownOptionException {
        NotFlagException(String option, char unflaggish) {
            super(option, "Illegal option: '" + option + "', '" + unflaggish + "' requires a value");
        }
    }

    /**
     * An option that needs a value was given none (or an unusable one).
     */
    public static class IllegalOptionValueException extends OptionException {
        public IllegalOptionValueException(Option opt, String value) {
            super((value == null ? "Missing value" : "Illegal value '" + value + "'") + " for option "
                    + (opt.shortForm() != null ? "-" + opt.shortForm() + "/" : "")
                    + "--" + opt.longForm());
        }
    }

    /**
     * An option with an optional short form and a long form.
     */
    public static abstract class Option {
        private final String shortForm;
        private final String longForm;
        private final boolean wantsValue;

        protected Option(String longForm, boolean wantsValue) {
            this(null, longForm, wantsValue);
        }

        protected Option(char shortForm, String longForm, boolean wantsValue) {
            this(String.valueOf(shortForm), longForm, wantsValue);
        }

        private Option(String shortForm, String longForm, boolean wantsValue) {
            if (longForm == null) {
                throw new IllegalArgumentException("Null longForm not allowed");
            }
            this.shortForm = shortForm;
            this.longForm = longForm;
            this.wantsValue = wantsValue;
        }

        public String shortForm() {
            return shortForm;
        }

        public String longForm() {
            return longForm;
        }

        public boolean wantsValue() {
            return wantsValue;
        }

        public final Object getValue(String arg) throws IllegalOptionValueException {
            if (!wantsValue) {
                return Boolean.TRUE;
            }
            if (arg == null) {
                throw new IllegalOptionValueException(this, null);
            }
            return parseValue(arg);
        }

        protected Object parseValue(String arg) throws IllegalOptionValueException {
            return null;
        }

        public static class BooleanOption extends Option {
            public BooleanOption(char shortForm, String longForm) {
                super(shortForm, longForm, false);
            }

            public BooleanOption(String longForm) {
                super(longForm, false);
            }
        }

        public static class StringOption extends Option {
            public StringOption(char shortForm, String longForm) {
                super(shortForm, longForm, true);
            }

            public StringOption(String longForm) {
                super(longForm, true);
            }

            protected Object parseValue(String arg) {
                return arg;
            }
        }
    }

    private final Map<String, Option> options = new HashMap<String, Option>();
    private Map<String, List<Object>> values = new HashMap<String, List<Object>>();
    private String[] remainingArgs = null;

    public final Option addOption(Option opt) {
        if (opt.shortForm() != null) {
            options.put("-" + opt.shortForm(), opt);
        }
        options.put("--" + opt.longForm(), opt);
        return opt;
    }

    public final Option addStringOption(char shortForm, String longForm) {
        return addOption(new Option.StringOption(shortForm, longForm));
    }

    public final Option addStringOption(String longForm) {
        return addOption(new Option.StringOption(longForm));
    }

    public final Option addBooleanOption(char shortForm, String longForm) {
        return addOption(new Option.BooleanOption(shortForm, longForm));
    }

    public final Option addBooleanOption(String longForm) {
        return addOption(new Option.BooleanOption(longForm));
    }

    /**
     * Returns the value of the option's first occurrence and consumes it, so a repeated option
     * yields its values one call after another. Null when the option was not given (any more).
     */
    public final Object getOptionValue(Option o) {
        List<Object> v = values.get(o.longForm());
        if (v == null || v.isEmpty()) {
            return null;
        }
        return v.remove(0);
    }

    /**
     * The arguments that are not options, in their order, after the last parse.
     */
    public final String[] getRemainingArgs() {
        return remainingArgs;
    }

    public final void parse(String[] argv) throws IllegalOptionValueException, UnknownOptionException {
        List<String> otherArgs = new ArrayList<String>();
        values = new HashMap<String, List<Object>>();
        int position = 0;
        while (position < argv.length) {
            String curArg = argv[position];
            if (!curArg.startsWith("-") || curArg.equals("-")) {
                otherArgs.add(curArg);
                position++;
                continue;
            }
            if (curArg.equals("--")) {
                position++;
                break;
            }
            String valueArg = null;
            if (curArg.startsWith("--")) {
                int equalsPos = curArg.indexOf('=');
                if (equalsPos != -1) {
                    valueArg = curArg.substring(equalsPos + 1);
                    curArg = curArg.substring(0, equalsPos);
                }
            } else if (curArg.length() > 2) {
                // bundled short flags: -abc
                for (int i = 1; i < curArg.length(); i++) {
                    Option opt = options.get("-" + curArg.charAt(i));
                    if (opt == null) {
                        throw new UnknownSuboptionException(curArg, curArg.charAt(i));
                    }
                    if (opt.wantsValue()) {
                        throw new NotFlagException(curArg, curArg.charAt(i));
                    }
                    addValue(opt, opt.getValue(null));
                }
                position++;
                continue;
            }

            Option opt = options.get(curArg);
            if (opt == null) {
                throw new UnknownOptionException(curArg);
            }
            if (opt.wantsValue()) {
                if (valueArg == null) {
                    position++;
                    if (position < argv.length) {
                        valueArg = argv[position];
                    }
                }
                addValue(opt, opt.getValue(valueArg));
            } else {
                if (valueArg != null) {
                    throw new IllegalOptionValueException(opt, valueArg);
                }
                addValue(opt, opt.getValue(null));
            }
            position++;
        }
        for (; position < argv.length; position++) {
            otherArgs.add(argv[position]);
        }
        remainingArgs = otherArgs.toArray(new String[0]);
    }

    private void addValue(Option opt, Object value) {
        List<Object> v = values.get(opt.longForm());
        if (v == null) {
            v = new ArrayList<Object>();
            values.put(opt.longForm(), v);
        }
        v.add(value);
    }
}
