/*
 * Lets each files-map value render its own plist value element.
 */
package com.install4j.certificates.macos;

import org.jdom.Element;

interface ResourceEntry {
    public Element toElement();
}
