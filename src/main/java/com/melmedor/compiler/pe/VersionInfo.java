package com.melmedor.compiler.pe;

/**
 * The values written into the version resource of an executable. Versions are given as up to four
 * dot-separated numbers; missing parts count as 0.
 */
public class VersionInfo {

  private String companyName = "";
  private String fileDescription = "";
  private String fileVersion = "";
  private String legalCopyright = "";
  private String productName = "";
  private String productVersion = "";
  private String originalFilename = "";
  private String internalName = "";

  private int[] fileVersionParts = new int[4];
  private int[] productVersionParts = new int[4];

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = nonNull(companyName);
  }

  public String getFileDescription() {
    return fileDescription;
  }

  public void setFileDescription(String fileDescription) {
    this.fileDescription = nonNull(fileDescription);
  }

  public String getFileVersion() {
    return fileVersion;
  }

  /**
   * @throws IllegalArgumentException if the version is not made of up to four numbers from 0 to 65535
   */
  public void setFileVersion(String fileVersion) {
    this.fileVersionParts = parseVersion(fileVersion);
    this.fileVersion = fileVersion.trim();
  }

  public String getLegalCopyright() {
    return legalCopyright;
  }

  public void setLegalCopyright(String legalCopyright) {
    this.legalCopyright = nonNull(legalCopyright);
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = nonNull(productName);
  }

  public String getProductVersion() {
    return productVersion;
  }

  /**
   * @throws IllegalArgumentException if the version is not made of up to four numbers from 0 to 65535
   */
  public void setProductVersion(String productVersion) {
    this.productVersionParts = parseVersion(productVersion);
    this.productVersion = productVersion.trim();
  }

  public String getOriginalFilename() {
    return originalFilename;
  }

  public void setOriginalFilename(String originalFilename) {
    this.originalFilename = nonNull(originalFilename);
  }

  public String getInternalName() {
    return internalName;
  }

  public void setInternalName(String internalName) {
    this.internalName = nonNull(internalName);
  }

  /**
   * @param part 1 to 4, the first being the major version
   */
  public int getFileVersionPart(int part) {
    return fileVersionParts[part - 1];
  }

  /**
   * @param part 1 to 4, the first being the major version
   */
  public int getProductVersionPart(int part) {
    return productVersionParts[part - 1];
  }

  private static String nonNull(String value) {
    return value == null ? "" : value;
  }

  /**
   * True for up to four numbers from 0 to 65535 separated by dots, commas or spaces, and for an
   * empty version.
   */
  public static boolean isValidVersion(String version) {
    try {
      parseVersion(version);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private static int[] parseVersion(String version) {
    if (version == null) {
      throw new IllegalArgumentException("no version given");
    }
    int[] parts = new int[4];
    String trimmed = version.trim();
    if (trimmed.length() == 0) {
      return parts;
    }
    String[] tokens = trimmed.split("\\s*[.,]\\s*|\\s+", -1);
    if (tokens.length > 4) {
      throw new IllegalArgumentException("version " + version + " has more than four parts");
    }
    for (int i = 0; i < tokens.length; i++) {
      try {
        parts[i] = Integer.parseInt(tokens[i].trim());
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("invalid version " + version, e);
      }
      if (parts[i] < 0 || parts[i] > 0xffff) {
        throw new IllegalArgumentException("version part out of range in " + version);
      }
    }
    return parts;
  }
}
