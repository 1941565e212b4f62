package com.welneria.framework.license;

import com.welneria.framework.licensing.FloatingLicenseClient;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.jdom.Element;

/**
 * The licence of a program: the key with its licensee, stored in the user's settings, and the
 * check of that key. Subclasses give the product's key prefix and validate the key's check code.
 * <p>
 * A key "FLOAT:" stands for a floating licence: the key is lent by the licence server (see
 * FloatingLicenseClient) and then checked like an entered key.
 */
public abstract class LicenseManager {

    public static final int VALID = 0;
    public static final int NO_KEY = 1;
    /** The key has expired, or the floating licence server lent no key. */
    public static final int EXPIRED = 2;
    public static final int PREVIOUS_RELEASE = 3;
    public static final int NEWER_RELEASE = 4;
    public static final int WRONG_PRODUCT = 5;
    public static final int INVALID = 6;

    /** Prefix of the key of a floating licence. */
    public static final String FLOATING_PREFIX = "FLOAT:";

    /** Length of the evaluation period of a copy without a key. */
    private static final int EVALUATION_DAYS = 30;
    private static final char TEMPORARY_EDITION = 'T';

    private static final String LICENSE_ELEMENT = "license";
    private static final String KEY_ATTRIBUTE = "key";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String COMPANY_ATTRIBUTE = "company";
    private static final String EVALUATION_START_ATTRIBUTE = "evaluationStart";

    private String key = "";
    private String name = "";
    private String company = "";
    private long evaluationStart = System.currentTimeMillis();

    private int status = NO_KEY;
    private String checkedKey = "";
    private LicenseType licenseType = LicenseType.EVAL;
    private Date expiryDate;

    private final List<LicenseChangeListener> listeners = new ArrayList<LicenseChangeListener>();

    /**
     * The letter that the keys of this product start with.
     */
    protected abstract String getProductCode();

    /**
     * Validates the key's check code: returns KeyValidator.ACCEPTED or a major version number for
     * an accepted key, another KeyValidator status otherwise.
     */
    protected abstract int validateKey(String key);

    /**
     * The length of the keys' check code, or -1 if any length is allowed.
     */
    protected int getKeyLength() {
        return -1;
    }

    /**
     * Whether the program runs without a GUI; such runs hold a floating licence without watching
     * the connection to the server. Null if unknown.
     */
    protected Boolean isHeadless() {
        return null;
    }

    /**
     * FALSE if the program runs restricted and must not take a floating licence from the server.
     * Null if unknown.
     */
    protected Boolean isUnrestricted() {
        return null;
    }

    /**
     * The edition code asked for from the floating licence server.
     */
    protected int getFloatingCode() {
        return 0;
    }

    /**
     * Told after each check whether the key had the key form.
     */
    protected void licenseCheckFinished(boolean formatWorked) {
    }

    /**
     * Told when a floating licence is lost; null if nobody needs to know.
     */
    protected LicenseLossHandler createLicenseLossHandler() {
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * Sets the key to be checked by the next check.
     */
    public void setKey(String key) {
        this.key = key == null ? "" : key.trim();
        fireLicenseChanged();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
        fireLicenseChanged();
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company == null ? "" : company;
        fireLicenseChanged();
    }

    /**
     * The public part of the valid key in effect, or an empty string.
     */
    public String getSerialNumber() {
        if (status != VALID) {
            return "";
        }
        String publicKey = new StringTokenizerHelper(checkedKey).getPublicKey();
        return publicKey == null ? "" : publicKey;
    }

    /**
     * The key in effect as of the last check.
     */
    public LicenseKey getLicenseKey() {
        return new LicenseKey(key, key.startsWith(FLOATING_PREFIX) ? checkedKey : key, status == VALID);
    }

    /**
     * The result of the last check.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Whether the last check found a valid licence.
     */
    public boolean isValid() {
        return status == VALID;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Whether the program runs for evaluation: without a valid key, or with a temporary one.
     */
    public boolean isEvaluation() {
        return licenseType == LicenseType.EVAL || licenseType == LicenseType.TEMPORARY;
    }

    /**
     * The days left of the evaluation period of a copy without a key, or until a temporary key
     * expires; 0 otherwise.
     */
    public int getDaysRemaining() {
        long end;
        if (licenseType == LicenseType.EVAL) {
            end = evaluationStart + TimeUnit.DAYS.toMillis(EVALUATION_DAYS);
        } else if (licenseType == LicenseType.TEMPORARY && expiryDate != null) {
            end = expiryDate.getTime();
        } else {
            return 0;
        }
        long left = end - System.currentTimeMillis();
        return left <= 0 ? 0 : (int)TimeUnit.MILLISECONDS.toDays(left + TimeUnit.DAYS.toMillis(1) - 1);
    }

    /**
     * Checks the key and returns one of VALID, NO_KEY, EXPIRED, PREVIOUS_RELEASE, NEWER_RELEASE,
     * WRONG_PRODUCT and INVALID.
     */
    public synchronized int check() {
        int oldStatus = status;
        LicenseType oldType = licenseType;
        checkedKey = key;
        expiryDate = null;
        licenseType = LicenseType.EVAL;
        if (key.isEmpty()) {
            status = NO_KEY;
        } else if (key.startsWith(FLOATING_PREFIX)) {
            status = checkFloatingLicense();
        } else {
            status = checkKeyString(key);
            if (status == VALID) {
                StringTokenizerHelper tokenizer = new StringTokenizerHelper(key);
                if (tokenizer.getEdition() == TEMPORARY_EDITION) {
                    expiryDate = parseDate(tokenizer.getBuildDate());
                    licenseType = LicenseType.TEMPORARY;
                } else {
                    licenseType = LicenseType.REGULAR;
                }
            }
        }
        licenseCheckFinished(new StringTokenizerHelper(checkedKey).getStatus() >= 0);
        if (status != oldStatus || licenseType != oldType) {
            fireLicenseChanged();
        }
        return status;
    }

    private int checkFloatingLicense() {
        if (Boolean.FALSE.equals(isUnrestricted())) {
            return EXPIRED;
        }
        String lentKey = FloatingLicenseClient.request(getProductCode(), getFloatingCode(), !Boolean.TRUE.equals(isHeadless()),
                createLicenseLossHandler());
        if (lentKey == null) {
            return EXPIRED;
        }
        checkedKey = lentKey;
        int result = checkKeyString(lentKey);
        if (result == VALID) {
            licenseType = LicenseType.FLOATING;
        } else {
            FloatingLicenseClient.release();
        }
        return result;
    }

    /**
     * Checks an entered key without making it the key in effect.
     */
    public int checkKeyString(String keyString) {
        StringTokenizerHelper tokenizer = new StringTokenizerHelper(keyString);
        int version = tokenizer.getStatus();
        if (version == StringTokenizerHelper.NO_KEY) {
            return NO_KEY;
        } else if (version == StringTokenizerHelper.MALFORMED) {
            return INVALID;
        } else if (!tokenizer.getPrefix().equalsIgnoreCase(getProductCode())) {
            return WRONG_PRODUCT;
        } else if (getKeyLength() > 0 && tokenizer.getKey().length() != getKeyLength()) {
            return INVALID;
        }
        int result = validateKey(keyString);
        if (result != KeyValidator.ACCEPTED && result < 0) {
            return toStatus(result);
        }
        if (tokenizer.getEdition() == TEMPORARY_EDITION) {
            Date expiry = parseDate(tokenizer.getBuildDate());
            if (expiry == null || expiry.getTime() < System.currentTimeMillis()) {
                return EXPIRED;
            }
        }
        return VALID;
    }

    private static int toStatus(int validatorStatus) {
        switch (validatorStatus) {
            case KeyValidator.NO_KEY:
                return NO_KEY;
            case KeyValidator.PREVIOUS_RELEASE:
                return PREVIOUS_RELEASE;
            case KeyValidator.NEWER_RELEASE:
                return NEWER_RELEASE;
            case KeyValidator.WRONG_PRODUCT:
                return WRONG_PRODUCT;
            default:
                return INVALID;
        }
    }

    private static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public void addLicenseChangeListener(LicenseChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeLicenseChangeListener(LicenseChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected void fireLicenseChanged() {
        List<LicenseChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<LicenseChangeListener>(listeners);
        }
        LicenseChangeEvent event = new LicenseChangeEvent(this);
        for (LicenseChangeListener listener : copy) {
            listener.licenseChanged(event);
        }
    }

    /**
     * Reads key and licensee from the "license" child of the settings element.
     */
    public void readXml(Element parent) {
        Element element = parent.getChild(LICENSE_ELEMENT);
        if (element == null) {
            return;
        }
        key = attribute(element, KEY_ATTRIBUTE, key).trim();
        name = attribute(element, NAME_ATTRIBUTE, name);
        company = attribute(element, COMPANY_ATTRIBUTE, company);
        try {
            evaluationStart = Long.parseLong(attribute(element, EVALUATION_START_ATTRIBUTE, String.valueOf(evaluationStart)));
        } catch (NumberFormatException e) {
            // keeps the start of this session
        }
    }

    /**
     * Writes key and licensee as a "license" child of the settings element.
     */
    public void writeXml(Element parent) {
        Element element = new Element(LICENSE_ELEMENT);
        element.setAttribute(KEY_ATTRIBUTE, key);
        element.setAttribute(NAME_ATTRIBUTE, name);
        element.setAttribute(COMPANY_ATTRIBUTE, company);
        element.setAttribute(EVALUATION_START_ATTRIBUTE, String.valueOf(evaluationStart));
        parent.addContent(element);
    }

    private static String attribute(Element element, String name, String defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : value;
    }
}
