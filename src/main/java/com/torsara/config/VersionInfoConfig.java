/*
 * Keeps the fields of a version information block plus an include flag, all empty or false at
 * first, and stores them under a versionInfo element. When built with a ProjectContext, the
 * company name and product version come from that context: their getters return its values, and
 * writeXml and readXml skip those two fields, while their setters still change and announce the
 * local copies. The other text getters pass their stored value through the inherited resolve with
 * the caller's flag.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.app.splash.ProjectContext;

public class VersionInfoConfig extends ConfigBase {
    public static final String FILE_VERSION_TAG = "fileVersion";
    public static final String COMPANY_NAME_TAG = "companyName";
    public static final String FILE_DESCRIPTION_TAG = "fileDescription";
    public static final String LEGAL_COPYRIGHT_TAG = "legalCopyright";
    public static final String PRODUCT_VERSION_TAG = "productVersion";
    public static final String PRODUCT_NAME_TAG = "productName";
    public static final String INTERNAL_NAME_TAG = "internalName";
    public static final String INCLUDE_TAG = "include";
    public static final String VERSION_INFO_TAG = "versionInfo";

    /**
     * Null when the one-argument constructor is used; whether it is set decides where company name
     * and product version come from and whether they are stored.
     */
    private ProjectContext baseInfo;

    private boolean included = false;
    private String fileVersion = "";
    private String companyName = "";
    private String fileDescription = "";
    private String legalCopyright = "";
    private String productVersion = "";
    private String productName = "";
    private String internalName = "";

    public VersionInfoConfig(ConfigContext context, ProjectContext baseInfo) {
        super(context);
        this.baseInfo = baseInfo;
    }

    public VersionInfoConfig(ConfigContext context) {
        super(context);
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        // Each setter here fires the change with old and new values before storing the new one.
        firePropertyChange(INCLUDE_TAG, this.included, included);
        this.included = included;
    }

    public String getInternalName(boolean resolve) {
        return resolve(internalName, resolve);
    }

    public void setInternalName(String internalName) {
        firePropertyChange(INTERNAL_NAME_TAG, this.internalName, internalName);
        this.internalName = internalName;
    }

    public String getFileVersion(boolean resolve) {
        return resolve(fileVersion, resolve);
    }

    public void setFileVersion(String fileVersion) {
        firePropertyChange(FILE_VERSION_TAG, this.fileVersion, fileVersion);
        this.fileVersion = fileVersion;
    }

    public String getCompanyName(boolean resolve) {
        // With baseInfo set, the local companyName is ignored and the flag goes to the context's
        // getter.
        if (baseInfo != null) return baseInfo.getCompanyName(resolve);
        else return resolve(companyName, resolve);
    }

    public void setCompanyName(String companyName) {
        firePropertyChange(COMPANY_NAME_TAG, this.companyName, companyName);
        this.companyName = companyName;
    }

    public String getFileDescription(boolean resolve) {
        return resolve(fileDescription, resolve);
    }

    public void setFileDescription(String fileDescription) {
        firePropertyChange(FILE_DESCRIPTION_TAG, this.fileDescription, fileDescription);
        this.fileDescription = fileDescription;
    }

    public String getLegalCopyright(boolean resolve) {
        return resolve(legalCopyright, resolve);
    }

    public void setLegalCopyright(String legalCopyright) {
        firePropertyChange(LEGAL_COPYRIGHT_TAG, this.legalCopyright, legalCopyright);
        this.legalCopyright = legalCopyright;
    }

    public String getProductVersion(boolean resolve) {
        // Same rule as the company name: baseInfo wins over the local productVersion.
        if (baseInfo != null) return baseInfo.getProductVersion(resolve);
        else return resolve(productVersion, resolve);
    }

    public void setProductVersion(String productVersion) {
        firePropertyChange(PRODUCT_VERSION_TAG, this.productVersion, productVersion);
        this.productVersion = productVersion;
    }

    public String getProductName(boolean resolve) {
        return resolve(productName, resolve);
    }

    public void setProductName(String productName) {
        firePropertyChange(PRODUCT_NAME_TAG, this.productName, productName);
        this.productName = productName;
    }

    @Override
    public void writeXml(Element element) {
        Element childElement = new Element(VERSION_INFO_TAG);
        // Example: with baseInfo null the element gets eight values, the include flag and seven
        // strings; with baseInfo set it gets six.
        writeBoolean(childElement, INCLUDE_TAG, included);
        writeString(childElement, FILE_VERSION_TAG, fileVersion);
        writeString(childElement, FILE_DESCRIPTION_TAG, fileDescription);
        writeString(childElement, LEGAL_COPYRIGHT_TAG, legalCopyright);
        writeString(childElement, INTERNAL_NAME_TAG, internalName);
        writeString(childElement, PRODUCT_NAME_TAG, productName);
        // company name and product version come from the project when it is set
        if (baseInfo == null) {
            writeString(childElement, COMPANY_NAME_TAG, companyName);
            writeString(childElement, PRODUCT_VERSION_TAG, productVersion);
        }
        element.addContent(childElement);
    }

    @Override
    public void readXml(Element element) {
        // writeXml appends a versionInfo child to its argument, while readXml reads the values
        // from its argument directly, so it expects the versionInfo element itself; each field
        // keeps its current value when absent.
        included = readBoolean(element, INCLUDE_TAG, included);
        fileVersion = readString(element, FILE_VERSION_TAG, fileVersion);
        fileDescription = readString(element, FILE_DESCRIPTION_TAG, fileDescription);
        legalCopyright = readString(element, LEGAL_COPYRIGHT_TAG, legalCopyright);
        internalName = readString(element, INTERNAL_NAME_TAG, internalName);
        productName = readString(element, PRODUCT_NAME_TAG, productName);
        // With baseInfo set, the stored company name and product version are left as they are.
        if (baseInfo == null) {
            companyName = readString(element, COMPANY_NAME_TAG, companyName);
            productVersion = readString(element, PRODUCT_VERSION_TAG, productVersion);
        }
    }
}
