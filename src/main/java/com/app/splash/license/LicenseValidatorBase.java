/*
 * Empty abstract layer between the framework KeyValidator and the product key checker.
 */
package com.app.splash.license;

import com.welneria.framework.license.KeyValidator;

public abstract class LicenseValidatorBase extends KeyValidator
{
}
