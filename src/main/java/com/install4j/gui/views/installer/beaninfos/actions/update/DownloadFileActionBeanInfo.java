/*
 * Describes the file download action to the editor. After the inherited error-handling options it
 * registers the source URL, the target file, a retry flag, the MD5 checksum options, progress
 * display and cleanup on exit. The two checksum sub-options are tied to the checksum flag through
 * dependOnChecksumOption, so they hang under it and are visible only while it is selected.
 * validateBean requires a URL that passes BeanInfoHelper's URL check and a target file; the other
 * properties are not checked.
 */
package com.install4j.gui.views.installer.beaninfos.actions.update;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.update.DownloadFileAction;

@BeanInfoMarker
public class DownloadFileActionBeanInfo extends DownloadActionBeanInfo implements BeanValidator {
  private static final String PROPERTY_URL = "url";
  private static final String PROPERTY_TARGET_FILE = "targetFile";
  private static final String PROPERTY_RETRY_IF_INTERRUPTED = "retryIfInterrupted";

  private static final String PROPERTY_CHECK_FOR_MD5_SUMS = "checkForMd5Sums";
  private static final String PROPERTY_MD5_URL = "md5Url";
  private static final String PROPERTY_DONT_ASK_FOR_RETRY = "dontAskForRetry";

  private static final String PROPERTY_SHOW_PROGRESS = "showProgress";
  private static final String PROPERTY_DELETE_ON_EXIT = "deleteOnExit";

  private static final String PROPERTY_SHOW_FILE_NAME = "showFileName";

  public DownloadFileActionBeanInfo() {
    super("Download file", "Download a URL and save it to a file", "Update", true, false, null, DownloadFileAction.class);
    // Elevation is requested by default, whereas the update check defaults to none.
    setDefaultActionElevationType(ActionElevationType.ELEVATE);

    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_URL, getBeanClass(), "URL", "The URL from which the file should be downloaded. The URL must start with <tt>http://</tt>."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_TARGET_FILE, getBeanClass(), "Target file", "The file to which the downloaded URL will be saved."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_RETRY_IF_INTERRUPTED, getBeanClass(), "Retry if interrupted", "If selected, ask the user to retry if a successfully started download is interrupted."));

    // The checksum flag is registered before its two dependents, which refer to it by its property
    // name as their parent.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_CHECK_FOR_MD5_SUMS, getBeanClass(), "Check for md5sums", "If selected, the action will try to download a file named <tt>md5sums</tt> from either the directory of the above URL or from the optional URL given below. If the download is successful and the file contains an entry for the target file name, it will be checked. If the MD5 checksums do not match and the \"Silent failure\" option is not selected, a dialog will be shown that offers the possibility to retry the download."));
    addPropertyDescriptor(dependOnChecksumOption(Install4JPropertyDescriptor.create(PROPERTY_MD5_URL, getBeanClass(), "Optional md5sums URL", "An optional URL for the <tt>md5ums</tt> file. If specified, only this URL will be used.")));
    addPropertyDescriptor(dependOnChecksumOption(Install4JPropertyDescriptor.create(PROPERTY_DONT_ASK_FOR_RETRY, getBeanClass(), "Silent failure", "If selected, the action will fail immediately if a mismatch in the MD5 checksums occurs. Otherwise the user will be presented with a dialog box that explains the failure and offers the possibility to retry the download.")));

    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_SHOW_PROGRESS, getBeanClass(), "Show progress", "If selected, and a progress bar is available on the current screen, the action will show its progress in the progress bar."));
    // Show file name is not made a child of Show progress; the dependency is stated only in the
    // help text.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_SHOW_FILE_NAME, getBeanClass(), "Show file name", "If selected, the name of the downloaded file and the target directory will be displayed. This setting has no effect if \"Show progress\" is not selected."));

    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_DELETE_ON_EXIT, getBeanClass(), "Delete downloaded file on exit", "If selected, the downloaded file will be deleted when the installer application terminates."));
  }

  /**
   * Hangs the given descriptor under the checksum flag. It changes the descriptor in place and
   * returns the same instance, so the call can be nested inside addPropertyDescriptor. It is used
   * for both the md5sums URL and the silent-failure option.
   */
  private Install4JPropertyDescriptor dependOnChecksumOption(Install4JPropertyDescriptor md5UrlProperty) {
    md5UrlProperty.setParentProperty(PROPERTY_CHECK_FOR_MD5_SUMS);
    md5UrlProperty.setVisibilityDiscriminator(new VisibilityDiscriminator() {
      @Override
      public boolean isVisible(Bean bean, Object o) {
        // Boolean.TRUE.equals returns false for a null value as well as for Boolean.FALSE, so an
        // unset flag hides the dependent property.
        return Boolean.TRUE.equals(o);
      }
    });
    return md5UrlProperty;
  }

  @Override
  public void validateBean(Bean bean) throws BeanValidationException {
    // An empty URL fails here, before the syntax check runs, and the target file is checked only
    // after the URL has passed. The optional md5sums URL gets no validation.
    checkNotEmpty(PROPERTY_URL, bean);
    BeanInfoHelper.validateUrl(PROPERTY_URL, this, bean);
    checkNotEmpty(PROPERTY_TARGET_FILE, bean);
  }
}
