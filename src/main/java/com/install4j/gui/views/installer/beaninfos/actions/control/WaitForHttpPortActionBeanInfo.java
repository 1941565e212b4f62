/*
 * Describes the wait-for-HTTP-port action. The constructor registers six properties: host, port,
 * URL file part, timeout, and two flags for accepted response codes and indeterminate progress.
 * validateBean requires a non-empty host and a port in the TCP range. The port check reads the
 * value through a cast to the runtime WaitForHttpPortAction, so it relies on the validated bean
 * being an instance of that class.
 */
package com.install4j.gui.views.installer.beaninfos.actions.control;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.control.WaitForHttpPortAction;

@BeanInfoMarker
public class WaitForHttpPortActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
    private static final String PROPERTY_HOST = "host";
    private static final String PROPERTY_PORT = "port";
    private static final String PROPERTY_FILE = "file";
    private static final String PROPERTY_TIMEOUT = "timeout";
    private static final String PROPERTY_ACCEPT_ALL_RESPONSE_CODES = "acceptAllResponseCodes";
    private static final String PROPERTY_INDETERMINATE_PROGRESS = "indeterminateProgress";

    public WaitForHttpPortActionBeanInfo() {
        super("Wait for HTTP port", "Wait until an HTTP port becomes available. This is useful if you start a server, for " +
                "example with a \"Start a service\" action, and need to wait until the server is operational before proceeding " +
                "with the installation.",
                "Control", true, false, null, WaitForHttpPortAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_HOST, getBeanClass(), "Host name", "The host to which the URL connection should be made. By default this is set to \"localhost\" which checks on the computer that the installer " +
                "is running on."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_PORT, getBeanClass(), "Port", "The port that should be checked. The default HTTP port is 80."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_FILE, getBeanClass(), "File part of URL", "An optional file part for the URL that should be checked. For example, if you enter \"myPath\", and the host name is " +
                "\"localhost\" with port 80, the action will check <tt>http://localhost:80/myPath</tt>."));
        // Per the description, zero or a negative timeout means waiting indefinitely. validateBean
        // places no bound on it.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_TIMEOUT, getBeanClass(), "Timeout", "The timeout in seconds. After this timeout, the action will give up waiting for the HTTP port and fail. A timeout of 0 " +
                "or a negative value means that the action will wait indefinitely for the HTTP port."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_ACCEPT_ALL_RESPONSE_CODES, getBeanClass(), "Accept all response codes", "If selected, all response code returned by the HTTP server will by accepted for the action to succeed. Otherwise, the action will continue to wait for the response code 200 (HTTP_OK). If the "));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_INDETERMINATE_PROGRESS, getBeanClass(), "Set indeterminate progress", "If selected, the progress bar will be set to indeterminate mode while the action is running. Note that this only has an effect if a progress bar is available on the current screen."));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The host is checked before the port is read, so a bean with an empty host fails here
        // first.
        checkNotEmpty(PROPERTY_HOST, bean);
        // This cast assumes the bean passed in is the WaitForHttpPortAction registered as this
        // bean info's bean class.
        int port = ((WaitForHttpPortAction)bean).getPort();
        // Accepts only 1 through 65535. For example, 80 passes, while 0, -1 and 65536 all throw.
        if (port <= 0 || port >= 65536) {
            throw new BeanValidationException("The port must be between 0 and 65536.");
        }
    }
}
