/*
 * Keeps a configured bean either as a live object or as the XML element that java.beans XMLEncoder
 * produced for it, converting between the two on demand. getBean decodes the stored element
 * through the project's custom code class loader, or else creates a fresh instance of the recorded
 * class and applies the initializer from its bean info. serializeBean goes the other way and runs
 * before writing attributes, unloading and Java serialization. readAttributes and writeAttributes
 * persist the class name, enabled flag, comment and encoded bean in a JDOM element, and
 * relocateFiles rewrites ExternalFile paths found by walking bean properties reflectively. Every
 * copy made through this class is unloaded and holds only XML, and the static block extends the
 * Introspector's bean info search path once.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.IdConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.views.installer.beaninfos.persistence.FilePersistenceDelegate;
import com.install4j.gui.views.installer.beaninfos.persistence.InsetsDelegate;
import com.install4j.gui.views.installer.beaninfos.persistence.StaticFieldPersistenceDelegate;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Insets;
import java.beans.BeanInfo;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class BeanConfig extends CustomIdConfig implements ExceptionListener, Cloneable {
    /**
     * Element and attribute names for the persisted state; serializedBeanKey names the wrapper
     * child written around the encoded bean, and javaKey names the root element of XMLEncoder
     * output, which readAttributes takes from inside that wrapper.
     */
    private static final String serializedBeanKey = "serializedBean";
    private static final String beanClassKey = "beanClass";
    private static final String enabledKey = "enabled";
    private static final String javaKey = "java";
    private static final String commentSetKey = "commentSet";
    private static final String commentKey = "comment";

    /**
     * Fully qualified class of the bean, taken from setBean or read from XML; getBean and
     * instantiate load this name through the custom code class loader when no stored element can
     * be decoded. Starts as "".
     */
    private String beanClassName;
    private boolean enabled;
    private boolean commentSet;
    private String comment;

    /**
     * Live bean and its cached introspection; both are transient and null while the bean is
     * unloaded, so Java serialization relies on serializedElement instead.
     */
    private transient Bean bean;
    private transient BeanInfo beanInfo;
    /**
     * Detached root of the XMLEncoder output; it is the source for decoding whenever bean is null,
     * and only serializeBean replaces it, and only while a bean is loaded.
     */
    private Element serializedElement;
    /**
     * Loader id for which getBean last tried to load a bean, so a failed load is not repeated
     * until the custom code class loader reports another id; unloadBean resets it to 0.
     */
    private transient int lastVersion;
    /**
     * Cached result of toString, cleared by setBean and setName.
     */
    private String displayText;
    /**
     * Id this config had right after Java deserialization, set in readObject.
     */
    private transient String savedId;

    /**
     * Returns the first config in the list for which matchSelf gives a non-null result, or null if
     * none does. Every element must be a BeanConfig or the cast throws ClassCastException.
     */
    public static BeanConfig findMatching(BeanMatcher matcher, List configs) {
        for (Object config1 : configs) {
            BeanConfig theConfig = (BeanConfig) config1;
            BeanConfig config = theConfig.matchSelf(matcher);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    /**
     * Each constructor lets the superclass set up name and ids first, then initBean fills defaults
     * and attaches the bean if one is given.
     */
    protected BeanConfig(ConfigContext configContext, Bean bean, String name) {
        super(configContext, name);
        initBean(bean);
    }

    protected BeanConfig(ConfigContext configContext, Bean bean, String typeId, String name) {
        super(configContext, typeId, name);
        initBean(bean);
    }

    protected BeanConfig(ConfigContext configContext, String name) {
        super(configContext, name);
        initBean(null);
    }

    /**
     * Defaults are set before init so subclass hooks can override them, and setBean comes last so
     * the bean initializer runs after those hooks. ConditionalConfig relies on this: its init sets
     * condition to "" and its applyInitializer, reached through setBean, then replaces it with the
     * descriptor default.
     */
    private void initBean(Bean bean) {
        beanClassName = "";
        enabled = true;
        comment = "";
        init();
        if (bean != null) {
            setBean(bean);
        }
    }

    /**
     * Hook with no checks here; subclasses throw BeanValidationException to reject their
     * configuration.
     */
    public void validate() throws BeanValidationException {
    }

    /**
     * Runs from the BeanConfig constructor, before subclass constructors and their field
     * initializers, so a subclass field with its own initializer would overwrite a value set here.
     */
    protected void init() {
    }

    /**
     * Converts the object produced by decoding or by reflective instantiation into the Bean this
     * config holds.
     */
    protected abstract Bean toBean(Object obj);

    public abstract BeanType getType();

    public abstract BeanType getBaseType();

    public String getBeanClassName() {
        return beanClassName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCommentSet() {
        return commentSet;
    }

    /**
     * Clearing the flag also discards the comment text, so turning it back on starts with an empty
     * comment.
     */
    public void setCommentSet(boolean commentSet) {
        this.commentSet = commentSet;
        if (!commentSet) {
            comment = "";
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Re-encodes first when a live bean exists, since it may have changed since the last encoding,
     * or when nothing was encoded yet. The element is then printed and reparsed, giving the caller
     * a detached deep copy that shares no nodes with serializedElement. Returns null when there is
     * neither a bean nor a stored element; a failure while printing or parsing surfaces as
     * RuntimeException.
     */
    public Element getXmlCopy() {
        if (serializedElement == null || bean != null) {
            serializeBean();
        }
        if (serializedElement == null) {
            return null;
        }
        try {
            XMLOutputter outputter = new XMLOutputter(Format.getRawFormat());
            StringWriter writer = new StringWriter();
            outputter.output(serializedElement, writer);
            SAXBuilder builder = new SAXBuilder();
            Document document = builder.build(new StringReader(writer.toString()));
            Element rootElement = document.getRootElement();
            rootElement.detach();
            return rootElement;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls getBean, which may decode or create the bean, and introspects its runtime class once;
     * an introspection failure is printed and leaves beanInfo null, so the next call tries again.
     */
    public BeanInfo getBeanInfo() {
        if (beanInfo == null && getBean() != null) {
            try {
                beanInfo = Introspector.getBeanInfo(bean.getClass());
            } catch (IntrospectionException e) {
                e.printStackTrace();
            }
        }
        return beanInfo;
    }

    /**
     * Builds a fresh instance of the recorded class, running its static initializers, and hands it
     * to a duplicate of this config; setBean on that duplicate applies the bean initializer while
     * this config's own bean stays as it was. Any failure is printed and yields null.
     */
    public Bean instantiate() {
        try {
            Object type = Class.forName(beanClassName, true, getBeanClassLoader()).newInstance();
            Bean bean = toBean(type);
            this.duplicate().setBean(bean);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean supportsComments() {
        return true;
    }

    /**
     * Lazily produces the bean: first by decoding serializedElement, then, if that is missing or
     * fails, by creating a new instance of beanClassName.
     */
    public Bean getBean() {
        if (bean == null && supportsComments()) {
            final CustomCodeClassLoader classLoader = getBeanClassLoader();
            // At most one load attempt per loader id. Example: with loader id 3 and lastVersion 0,
            // the first call sets lastVersion to 3 and tries to load; if both decoding and
            // instantiation fail, a second call still sees id 3 and returns null at once without
            // retrying.
            if (lastVersion == classLoader.getLoaderId()) {
                return null;
            } else {
                lastVersion = classLoader.getLoaderId();
            }
            // The element is written to bytes because XMLDecoder reads a stream; this config is
            // passed as owner and exception listener, and the class loader resolves classes from
            // custom code.
            if (serializedElement != null) {
                XMLOutputter outputter = new XMLOutputter();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    outputter.output(serializedElement, bos);

                    ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                    XMLDecoder decoder = new XMLDecoder(bis, null, this, classLoader);
                    decoder.setExceptionListener(this);
                    bean = toBean(decoder.readObject());
                } catch (Throwable e) {
                    logBeanError(e, "reading");
                }
            }

            // Only a newly created bean gets the initializer; a decoded bean keeps the property
            // values that were stored for it.
            if (bean == null) {
                try {
                    bean = toBean(Class.forName(beanClassName, true, classLoader).newInstance());
                    initializeBean();
                } catch (Throwable e) {
                    logBeanError(e, "instantiating");
                }
            }
        }
        return bean;
    }

    /**
     * Prints the config's displayed id, class name and name before the trace so the failing bean
     * can be identified; the error is not rethrown.
     */
    private void logBeanError(Throwable e, String errorType) {
        System.err.println("Error " + errorType + " bean [ID: " + getDisplayedId() + ", class: " + beanClassName + ", name: " + getName(false) + "]");
        e.printStackTrace();
    }

    /**
     * Initializer errors are printed, not propagated, so setBean and getBean still keep the bean
     * even when its initializer fails.
     */
    private void initializeBean() {
        if (bean==null) {
            return;
        }
        try {
            BeanInfo beanInfo = getBeanInfo();
            applyInitializer(beanInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Looks up the "beanInitializer" attribute of the bean descriptor; an initializer that is a
     * RootConfigInitializer first receives the context, cast to ProjectConfig2, before it
     * initializes the bean. Subclasses override this to add their own defaults after calling
     * super.
     */
    protected void applyInitializer(BeanInfo beanInfo) {
        BeanInitializer initializer = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "beanInitializer", null, BeanInitializer.class);
        if (initializer != null) {
            if (initializer instanceof RootConfigInitializer) {
                ((RootConfigInitializer)initializer).setRootConfig((ProjectConfig2)getContext());
            }
            initializer.initializeBean(bean);
        }
    }

    /**
     * The bean must not be null, since its class name is read at once. Recording the class name
     * lets a later reload create the same class, and clearing displayText makes toString rebuild
     * its text.
     */
    public void setBean(Bean bean) {
        displayText = null;
        this.bean = bean;
        beanClassName = bean.getClass().getName();
        initializeBean();
    }

    @Override
    public void setName(String name) {
        displayText = null;
        super.setName(name);
    }

    public String getSavedId() {
        return savedId;
    }

    /**
     * Loads the bean if needed and walks its properties; returns true when at least one stored
     * path was rewritten, false when there is no bean.
     */
    public boolean relocateFiles(File oldBaseDir, File baseDir) {
        Bean bean = getBean();
        if (bean == null) {
            return false;
        }
        return relocateBean(getBeanInfo(), bean, new Stack(), oldBaseDir, baseDir);
    }

    /**
     * visitedBeans holds only the chain of beans currently being walked, pushed on entry and
     * popped on exit, so a cycle stops at the repeated bean while an object reached along two
     * separate paths is walked twice; contains compares with equals.
     */
    private boolean relocateBean(BeanInfo beanInfo, Object bean, Stack visitedBeans, File oldBaseDir, File baseDir) {
        if (visitedBeans.contains(bean)) {
            return false;
        }
        visitedBeans.push(bean);

        boolean changed = false;
        // Properties without a type, such as indexed-only ones, are skipped. List is tested before
        // Collection so lists go through relocateList, which can replace elements in place, while
        // other collections are only walked.
        for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
            Class propertyType = propertyDescriptor.getPropertyType();
            if (propertyType == null) {
                continue;
            }
            // The path is resolved against the old and new base directories and written back
            // through the setter as a new ExternalFile only when it differs; a missing setter or a
            // failing call is printed and the walk goes on.
            if (propertyType == ExternalFile.class) {
                try {
                    File file = (File) readProperty(propertyDescriptor, bean, File.class);
                    if (file != null) {
                        String oldPath = file.getPath();
                        String newPath = ProjectConfig2.resolvePath(oldPath, oldBaseDir, baseDir);
                        if (!newPath.equals(oldPath)) {
                            propertyDescriptor.getWriteMethod().invoke(bean, new ExternalFile(newPath));
                            changed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (List.class.isAssignableFrom(propertyType)) {
                changed |= relocateList(bean, visitedBeans, oldBaseDir, baseDir, propertyDescriptor);
            } else if (Collection.class.isAssignableFrom(propertyType)) {
                Collection collection = (Collection) readProperty(propertyDescriptor, bean, Collection.class);
                if (collection != null) {
                    for (Object element : collection) {
                        changed |= relocateObject(element, visitedBeans, oldBaseDir, baseDir);
                    }
                }
            } else if (Map.class.isAssignableFrom(propertyType)) {
                try {
                    changed |= relocateMap(bean, visitedBeans, oldBaseDir, baseDir, propertyDescriptor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Bean.class.isAssignableFrom(propertyType) || LocalizedExternalFile.class.isAssignableFrom(propertyType)) {
                Object property = readProperty(propertyDescriptor, bean, Object.class);
                if (property != null) {
                    changed |= relocateObject(property, visitedBeans, oldBaseDir, baseDir);
                }
            }
        }

        // Popping here keeps visitedBeans a path rather than a record of every bean seen.
        visitedBeans.pop();

        return changed;
    }

    /**
     * Each element is first walked as a bean in its own right; an ExternalFile element whose
     * resolved path differs is then replaced in place through the iterator, which an unmodifiable
     * list refuses without stopping the walk.
     */
    private boolean relocateList(Object bean, Stack visitedBeans, File oldBaseDir, File baseDir, PropertyDescriptor propertyDescriptor) {
        boolean changed = false;
        List list = (List) readProperty(propertyDescriptor, bean, List.class);
        if (list != null) {
            for (ListIterator listIterator = list.listIterator(); listIterator.hasNext();) {
                Object element = listIterator.next();
                changed |= relocateObject(element, visitedBeans, oldBaseDir, baseDir);
                if (element instanceof ExternalFile) {
                    String oldPath = ((File) element).getPath();
                    String newPath = ProjectConfig2.resolvePath(oldPath, oldBaseDir, baseDir);
                    if (!newPath.equals(oldPath)) {
                        try {
                            listIterator.set(new ExternalFile(newPath));
                        } catch (UnsupportedOperationException e) {
                            // the list may be unmodifiable
                        }
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    private boolean relocateMap(Object bean, Stack visitedBeans, File oldBaseDir, File baseDir, PropertyDescriptor propertyDescriptor) {
        boolean changed = false;
        Map map = (Map) readProperty(propertyDescriptor, bean, Map.class);
        if (map != null) {
            // Replacements are collected here and applied with putAll after the loop, because
            // putting into the map while iterating its entry set could throw
            // ConcurrentModificationException. Keys stay as they are; only ExternalFile values are
            // replaced.
            Map put = new HashMap();
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Object value = entry.getValue();
                Object key = entry.getKey();
                changed |= relocateObject(value, visitedBeans, oldBaseDir, baseDir);
                if (value instanceof ExternalFile) {
                    String oldPath = ((File) value).getPath();
                    String newPath = ProjectConfig2.resolvePath(oldPath, oldBaseDir, baseDir);
                    if (!newPath.equals(oldPath)) {
                        put.put(key, new ExternalFile(newPath));
                        changed = true;
                    }
                }
            }
            map.putAll(put);
        }
        return changed;
    }

    /**
     * Introspects the runtime class of each nested object; an introspection failure is printed and
     * counts as no change.
     */
    private boolean relocateObject(Object bean, Stack visitedBeans, File oldBaseDir, File baseDir) {
        try {
            return relocateBean(Introspector.getBeanInfo(bean.getClass()), bean, visitedBeans, oldBaseDir, baseDir);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Invokes the getter and casts the value to propertyClass; a missing getter, a throwing getter
     * or a value of another type is printed and returned as null, which callers treat as an absent
     * value.
     */
    private Object readProperty(PropertyDescriptor propertyDescriptor, Object bean, Class propertyClass) {
        try {
            return propertyClass.cast(propertyDescriptor.getReadMethod().invoke(bean));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Comment fields are written only when supportsComments allows it. The serializedBean wrapper
     * is added even when there is nothing to put in it.
     */
    @Override
    protected void writeAttributes(Element parentElement) {
        super.writeAttributes(parentElement);
        writeString(parentElement, beanClassKey, beanClassName);
        writeBoolean(parentElement, enabledKey, enabled);
        if (supportsComments()) {
            writeBoolean(parentElement, commentSetKey, commentSet);
            writeString(parentElement, commentKey, comment);
        }
        if (shouldSerialize()) {
            Element beanElement = new Element(serializedBeanKey);
            serializeBean();
            if (serializedElement != null) {
                // The stored element is moved into the output, not copied, so after this call it
                // has beanElement as parent; a later write detaches it from there again.
                beanElement.addContent(serializedElement.detach());
            }
            parentElement.addContent(beanElement);
        }
    }

    /**
     * Hook; returning false leaves the serializedBean element out of the written attributes.
     */
    protected boolean shouldSerialize() {
        return true;
    }

    /**
     * Does nothing without a live bean, so a previously stored element stays as it is.
     */
    private void serializeBean() {
        if (bean != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // encode with the custom code class loader as context class loader
            Thread currentThread = Thread.currentThread();
            ClassLoader oldClassLoader = currentThread.getContextClassLoader();
            currentThread.setContextClassLoader(getBeanClassLoader());
            try {
                XMLEncoder encoder = createEncoder(bos);
                encoder.writeObject(bean);
                encoder.close();
            } finally {
                // Restored in finally so an encoding failure cannot leave the custom code loader
                // as the thread's context loader.
                currentThread.setContextClassLoader(oldClassLoader);
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

            SAXBuilder builder = new SAXBuilder();
            try {
                Document document = builder.build(bis);
                // XMLEncoder records the running Java version in this attribute; removing it keeps
                // stored output from changing with the JVM. A parse failure is printed and the
                // previous element is kept.
                document.getRootElement().removeAttribute("version");
                serializedElement = document.detachRootElement();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private XMLEncoder createEncoder(ByteArrayOutputStream outputStream) {
        XMLEncoder encoder = new XMLEncoder(outputStream);
        encoder.setExceptionListener(this);

        // Delegates from the bean descriptor's "persistenceDelegateMap" attribute are registered
        // first; entries whose key is not a Class or whose value is not a PersistenceDelegate are
        // ignored.
        Map delegates = BeanAttributes.getAttribute(getBeanInfo().getBeanDescriptor(), "persistenceDelegateMap", null, Map.class);
        if (delegates != null) {
            for (Object o : delegates.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof Class && value instanceof PersistenceDelegate) {
                    encoder.setPersistenceDelegate((Class) key, (PersistenceDelegate) value);
                }
            }
        }

        // Registered after the descriptor's map, so these replace any descriptor entry for the
        // same classes; one delegate instance is shared by File and ExternalFile.
        FilePersistenceDelegate filePersistenceDelegate = new FilePersistenceDelegate();
        encoder.setPersistenceDelegate(File.class, filePersistenceDelegate);
        encoder.setPersistenceDelegate(ExternalFile.class, filePersistenceDelegate);
        encoder.setPersistenceDelegate(Insets.class, new InsetsDelegate());
        encoder.setPersistenceDelegate(Anchor.class, new StaticFieldPersistenceDelegate(Anchor.class));
        // A changed script is written as a new ScriptProperty object with its value, not as a change of
        // the bean's initial one: the build compiles script properties in that form. The object just
        // instantiated is then filled in through its setter.
        encoder.setPersistenceDelegate(ScriptProperty.class, new DefaultPersistenceDelegate() {
            // One delegate serves every ScriptProperty met during an encoding; this field holds
            // the last instance passed to instantiate.
            private Object instantiated;

            @Override
            protected boolean mutatesTo(Object oldInstance, Object newInstance) {
                // The instance just instantiated always counts as mutating into the new object, so
                // the encoder goes on to write its state through setters; any other instance
                // matches only an equal object.
                return oldInstance == instantiated || oldInstance.equals(newInstance);
            }

            @Override
            protected Expression instantiate(Object oldInstance, Encoder out) {
                instantiated = oldInstance;
                return super.instantiate(oldInstance, out);
            }
        });
        return encoder;
    }

    /**
     * Clears the live bean and takes the XMLEncoder root from inside the serializedBean child,
     * which stays attached to parentElement; without that child the stored element is dropped as
     * well.
     */
    @Override
    protected void readAttributes(Element parentElement) {
        super.readAttributes(parentElement);
        beanClassName = readString(parentElement, beanClassKey, beanClassName);
        enabled = readBoolean(parentElement, enabledKey, enabled);
        if (supportsComments()) {
            commentSet = readBoolean(parentElement, commentSetKey, commentSet);
            comment = readString(parentElement, commentKey, comment);
        }
        bean = null;
        Element ser = parentElement.getChild(serializedBeanKey);
        if (ser != null) {
            serializedElement = ser.getChild(javaKey);
        } else {
            serializedElement = null;
        }
    }

    /**
     * Listener for both XMLEncoder and XMLDecoder; each problem is printed with the bean class and
     * is not rethrown.
     */
    @Override
    public void exceptionThrown(Exception e) {
        System.err.println("Serialization error for bean class " + beanClassName + ":");
        e.printStackTrace();
    }

    /**
     * Returns true only when a bean was actually dropped. With keepSystemBeans, beans that
     * implement SystemLoaded and whose class name has the prefix tested below stay loaded. The
     * bean is encoded before being dropped so its state survives in serializedElement, and
     * lastVersion is reset so the next getBean tries to load again.
     */
    public boolean unloadBean(boolean keepSystemBeans) {
        if (bean == null) {
            return false;
        }
        if (keepSystemBeans && bean instanceof SystemLoaded && bean.getClass().getName().startsWith("com.install4j.")) {
            return false;
        }
        serializeBean();
        bean = null;
        beanInfo = null;
        lastVersion = 0;
        return true;
    }

    /**
     * Calls super.createCopy because createCopy is overridden here to call this method, so calling
     * it directly would recurse without end. Unloading the copy encodes any bean it carries into
     * its own element and drops it.
     */
    public BeanConfig createUnloadedCopy() {
        BeanConfig copy = (BeanConfig) super.createCopy();
        copy.unloadBean(false);
        return copy;
    }

    /**
     * The copy gets the same id and custom id, so an IdMatcher for that id finds both this config
     * and its duplicate.
     */
    public BeanConfig duplicate() {
        BeanConfig config = createUnloadedCopy();
        getContext().copy();
        config.setId(getId());
        config.setCustomId(getCustomId());
        return config;
    }

    /**
     * The context must be a ProjectConfig2, otherwise the cast throws ClassCastException.
     */
    private CustomCodeClassLoader getBeanClassLoader() {
        return ((ProjectConfig2)getContext()).getInstallerSection().getCustomCodeConfig().getClassLoader();
    }

    public BeanConfig matchSelf(BeanMatcher matcher) {
        if (matcher.matches(this)) {
            return this;
        }
        return null;
    }

    /**
     * With IdentityMatcher this is true only when the argument is this very object; going through
     * matchSelf lets subclass overrides of it take part.
     */
    public boolean isSameBean(BeanConfig bean) {
        return matchSelf(new IdentityMatcher(this, bean)) != null;
    }

    /**
     * Cached until setBean or setName. Without bean info, for example when the bean cannot be
     * loaded, the class name is shown; otherwise a name of "Welcome" and a display name of
     * "Welcome screen" give "Welcome [Welcome screen]", and a blank name gives just "Welcome
     * screen". A descriptor without a display name falls back to the bean's class name.
     */
    @Override
    public String toString() {
        if (displayText == null) {
            BeanInfo beanInfo = getBeanInfo();
            if (beanInfo == null) {
                displayText = beanClassName;
            } else {
                String displayName = beanInfo.getBeanDescriptor().getDisplayName();
                if (displayName == null) {
                    displayName = bean.getClass().getName();
                }
                StringBuilder sb = new StringBuilder();
                String name = getName(false);
                if (name.trim().length() > 0) {
                    sb.append(name);
                    sb.append(" [");
                    sb.append(displayName);
                    sb.append("]");
                } else {
                    sb.append(displayName);
                }
                displayText = sb.toString();
            }
        }
        return displayText;
    }

    /**
     * The bean and its bean info are transient, so the bean is encoded into serializedElement
     * before default serialization writes the non-transient fields.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        serializeBean();
        stream.defaultWriteObject();
    }

    /**
     * Records the id exactly as read from the stream, before anything can change it.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        savedId = getId();
    }

    /**
     * createCopy, copy and clone all return an unloaded copy, so no copy shares a live bean with
     * this config.
     */
    @Override
    public CustomIdConfig createCopy() {
        return createUnloadedCopy();
    }

    @Override
    public IdConfig copy() {
        return createUnloadedCopy();
    }

    @Override
    public Object clone() {
        return createUnloadedCopy();
    }

    /**
     * Appends fifteen bean info packages to the Introspector's JVM-wide search path after the
     * existing entries: the actions package, its ten subpackages built by addBeanInfoPackages, and
     * four more. The registered flag makes later calls return at once.
     */
    public static void registerBeanInfoPath() {
        if (registered) {
            return;
        }
        List path = new ArrayList(Arrays.asList(Introspector.getBeanInfoSearchPath()));
        String prefix = "com.install4j.gui.views.installer.beaninfos.actions";
        path.add(prefix);
        addBeanInfoPackages(path, prefix, "control", "desktop", "files", "finish", "misc", "registry", "services", "text", "update", "xml");
        path.add("com.install4j.gui.views.installer.beaninfos.screens");
        path.add("com.install4j.gui.views.installer.beaninfos.formcomponents");
        path.add("com.install4j.gui.views.installer.beaninfos.applications");
        path.add("com.install4j.gui.views.installer.beaninfos.groups");
        Introspector.setBeanInfoSearchPath((String[]) path.toArray(new String[path.size()]));
        registered = true;
    }

    /**
     * Each subpackage is joined to the base with a dot, so "control" becomes the actions prefix
     * followed by ".control".
     */
    private static void addBeanInfoPackages(List path, String basePackage, String... subPackages) {
        for (String subPackage : subPackages) {
            path.add(basePackage + "." + subPackage);
        }
    }

    /**
     * Declared without an initializer and before the static block, so the block sees false and
     * registration runs once when the class is initialized.
     */
    private static boolean registered;

    static {
        registerBeanInfoPath();
    }
}
