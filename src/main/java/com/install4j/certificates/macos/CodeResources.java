/*
 * Builds a property list of digests for the files in a bundle and writes it to
 * _CodeSignature/CodeResources under the bundle directory. addFile, addDirectory and putSymlink
 * fill two path-sorted maps; write emits them under the files and files2 keys, appends fixed rules
 * and rules2 sections and serializes the element tree. Every add must come before write, which
 * reads the maps as they stand and overwrites the output file on each call.
 */
package com.install4j.certificates.macos;

import com.install4j.certificates.DigestInputStream2;
import com.install4j.runtime.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class CodeResources {
    /**
     * Each dict in the output is a flat run of key elements, each directly followed by its value
     * element, so the order of addContent calls is what pairs keys with values.
     */
    private static final String plistTag = "plist";
    private static final String dictTag = "dict";
    private static final String keyTag = "key";
    private static final String trueTag = "true";
    private static final String realTag = "real";
    private static final String stringTag = "string";

    public static final String codeSignatureDir = "_CodeSignature";
    public static final String codeResourcesPath = codeSignatureDir + "/CodeResources";
    public static final String resourcesDir = "Resources";

    /**
     * TreeMaps keyed by bundle-relative path, so entries come out in String order whatever the add
     * order, and adding a path again replaces its earlier entry. filesMap feeds the files section
     * and files2Map the files2 section.
     */
    private Map filesMap = new TreeMap();
    private Map files2Map = new TreeMap();

    private File outputFile;


    /**
     * Only fixes the output location and creates _CodeSignature; the result of mkdirs is not
     * checked, so a directory that could not be made shows up as an IOException from write.
     */
    public CodeResources(File bundleDir) throws IOException {
        outputFile = new File(bundleDir, codeResourcesPath);
        outputFile.getParentFile().mkdirs();
    }

    /**
     * The target text is stored as given and only under files2; no file is read.
     */
    public void putSymlink(String relativePathFromBundle, String target) {
        files2Map.put(relativePathFromBundle, new SymlinkEntry(target));
    }

    /**
     * Reads the whole file through DigestInputStream2 and stores the Base64 text of finishDigest
     * under the path; with BOTH the files and files2 entries for that path carry the same digest,
     * and with V2 only files2 gets it.
     */
    public void addFile(File file, String relativePathFromBundle, SignatureMode mode) throws IOException {
        DigestInputStream2 in = new DigestInputStream2(new BufferedInputStream(new FileInputStream(file)));
        int read = 0;
        byte[] buf = new byte[16384];
        // consume the whole stream so the digest covers every byte
        while (read != -1) {
            read = in.read(buf);
        }
        in.close();
        String digest = com.install4j.runtime.util.Base64.encode(in.finishDigest());
        files2Map.put(relativePathFromBundle, new DataEntry(digest));
        if (mode == SignatureMode.BOTH) {
            filesMap.put(relativePathFromBundle, new DataEntry(digest));
        }
    }

    /**
     * The order of these addContent calls matters, since each key element pairs with the element
     * right after it. An empty map still yields an empty dict for its section.
     */
    public File write() throws IOException, JDOMException {
        Element rootElement = new Element(plistTag);
        rootElement.setAttribute("version", "1.0");
        Element rootDict = new Element(dictTag);
        rootElement.addContent(rootDict);
        Element filesKey = new Element(keyTag);
        filesKey.addContent("files");
        rootDict.addContent(filesKey);
        rootDict.addContent(buildFilesDict(filesMap));

        Element files2Key = new Element(keyTag);
        files2Key.addContent("files2");
        rootDict.addContent(files2Key);
        rootDict.addContent(buildFilesDict(files2Map));

        addRulesSection(rootDict);

        // FileOutputStream truncates, so each call rewrites the whole file from the current maps.
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        Format format = Format.getPrettyFormat();
        XMLOutputter out = new XMLOutputter(format);
        Document doc = new Document(rootElement);
        doc.setDocType(new DocType(plistTag, "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd"));
        out.output(doc, outputStream);
        outputStream.close();
        return outputFile;
    }

    /**
     * Emits a key holding the path, then the entry's own element, for each map entry in iteration
     * order. Example: {"Resources/a" to a DataEntry, "x" to a SymlinkEntry} gives key, data, key,
     * dict. Values must be ResourceEntry or the cast throws; the add methods store only DataEntry
     * and SymlinkEntry.
     */
    private static Element buildFilesDict(Map map) {
        Element filesDict = new Element(dictTag);
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Element filesKey = new Element(keyTag);
            filesKey.addContent((String) e.getKey());
            filesDict.addContent(filesKey);
            filesDict.addContent(((ResourceEntry) e.getValue()).toElement());
        }
        return filesDict;
    }


    /**
     * Adds the rules and rules2 keys, each directly followed by the dict that addRules or
     * addRules2 fills.
     */
    private void addRulesSection(Element rootElement) {
        Element rulesKey = new Element(keyTag);
        rulesKey.addContent("rules");
        rootElement.addContent(rulesKey);

        Element rulesDict = new Element(dictTag);
        addRules(rulesDict);
        rootElement.addContent(rulesDict);

        Element rulesKey2 = new Element(keyTag);
        rulesKey2.addContent("rules2");
        rootElement.addContent(rulesKey2);

        Element rulesDict2 = new Element(dictTag);
        addRules2(rulesDict2);
        rootElement.addContent(rulesDict2);
    }

    /**
     * Four regex rules; each value is either a bare true element or a dict of flags plus a weight
     * written as a real element with the number as text.
     */
    private void addRules(Element rulesDict) {
        rulesDict.addContent(new Element(keyTag).addContent("^Resources/"));
        rulesDict.addContent(new Element(trueTag));

        rulesDict.addContent(new Element(keyTag).addContent("^Resources/.*\\.lproj/"));
        Element optionalDict = new Element(dictTag);
        optionalDict.addContent(new Element(keyTag).addContent("optional"));
        optionalDict.addContent(new Element(trueTag));
        optionalDict.addContent(new Element(keyTag).addContent("weight"));
        optionalDict.addContent(new Element(realTag).addContent("1000"));
        rulesDict.addContent(optionalDict);

        rulesDict.addContent(new Element(keyTag).addContent("^Resources/.*\\.lproj/locversion.plist$"));
        Element omitDict = new Element(dictTag);
        omitDict.addContent(new Element(keyTag).addContent("omit"));
        omitDict.addContent(new Element(trueTag));
        omitDict.addContent(new Element(keyTag).addContent("weight"));
        omitDict.addContent(new Element(realTag).addContent("1100"));
        rulesDict.addContent(omitDict);

        rulesDict.addContent(new Element(keyTag).addContent("^version.plist$"));
        rulesDict.addContent(new Element(trueTag));
    }

    /**
     * Twelve regex rules, each a key followed by true or by a dict with some of omit, optional and
     * nested set to true plus a weight. Java escaping halves the backslashes, so the Info.plist
     * pattern is written as ^Info\.plist$.
     */
    private void addRules2(Element rulesDict) {
        rulesDict.addContent(new Element(keyTag).addContent(".*\\.dSYM($|/)"));
        Element weightDict = new Element(dictTag);
        weightDict.addContent(new Element(keyTag).addContent("weight"));
        weightDict.addContent(new Element(realTag).addContent("11"));
        rulesDict.addContent(weightDict);

        rulesDict.addContent(new Element(keyTag).addContent("^(.*/)?\\.DS_Store$"));
        // A fresh dict Element per rule is needed because JDOM lets an element have only one
        // parent; adding the same one twice would throw.
        Element ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("omit"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("2000"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^(Frameworks|SharedFrameworks|PlugIns|Plug-ins|XPCServices|Helpers|MacOS|Library/(Automator|Spotlight|LoginItems))/"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("nested"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("10"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^.*"));
        rulesDict.addContent(new Element(trueTag));

        rulesDict.addContent(new Element(keyTag).addContent("^Info\\.plist$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("omit"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("20"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^PkgInfo$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("omit"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("20"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^Resources"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("20"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^Resources/.*\\.lproj/"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("optional"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("1000"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^Resources/.*\\.lproj/locversion.plist$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("omit"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("1100"));
        rulesDict.addContent(ruleDict);

        // Matches any path with no slash, such as a name at the top level.
        rulesDict.addContent(new Element(keyTag).addContent("^[^/]+$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("nested"));
        ruleDict.addContent(new Element(trueTag));
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("10"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^embedded\\.provisionprofile$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("20"));
        rulesDict.addContent(ruleDict);

        rulesDict.addContent(new Element(keyTag).addContent("^version\\.plist$"));
        ruleDict = new Element(dictTag);
        ruleDict.addContent(new Element(keyTag).addContent("weight"));
        ruleDict.addContent(new Element(realTag).addContent("20"));
        rulesDict.addContent(ruleDict);
    }

    /**
     * Recurses into subdirectories and passes every other entry to addFile with the same mode,
     * building paths as parent plus slash plus name. Example: parent "Resources" and file a.png
     * give "Resources/a.png"; an empty parent gives "/a.png". A null from listFiles, for a
     * non-directory or unreadable one, adds nothing. isDirectory follows symbolic links, so linked
     * directories are walked and linked files hashed by content.
     */
    public void addDirectory(File dir, String relativeParentDirFromBundle, SignatureMode mode) throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String relativePathFromBundle = relativeParentDirFromBundle + "/" + file.getName();
                if (file.isDirectory()) {
                    addDirectory(file, relativePathFromBundle, mode);
                } else {
                    addFile(file, relativePathFromBundle, mode);
                }

            }
        }
    }
}
