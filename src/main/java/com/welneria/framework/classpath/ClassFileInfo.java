/*
 * Reads just enough of a compiled class file to tell its access flags, super class, interfaces and
 * declared methods, without loading the class. read walks the stream once in file order: header,
 * constant pool, class flags and names, fields, then methods. Names are resolved through the
 * constant pool and turned into dotted form, and the flag tests and hasMainMethod answer from the
 * stored values.
 */
package com.welneria.framework.classpath;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a class file that decide how a class can be used: its access flags, super class,
 * interfaces and method signatures.
 */
class ClassFileInfo {

    static final int ACC_PUBLIC = 0x0001;
    static final int ACC_STATIC = 0x0008;
    static final int ACC_INTERFACE = 0x0200;
    static final int ACC_ABSTRACT = 0x0400;

    private static final int CONSTANT_UTF8 = 1;
    private static final int CONSTANT_CLASS = 7;

    private int accessFlags;
    private String className;
    private String superClassName;
    private final List<String> interfaceNames = new ArrayList<String>();
    private final List<String> methods = new ArrayList<String>();
    private final List<Integer> methodFlags = new ArrayList<Integer>();

    static ClassFileInfo read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        // The stream must start with the class file magic number; the two version shorts after it
        // are read and ignored.
        if (in.readInt() != 0xCAFEBABE) {
            throw new IOException("not a class file");
        }
        in.readUnsignedShort();
        in.readUnsignedShort();
        // The pool count is one more than the number of slots, which start at 1, so a count of 10
        // gives slots 1 to 9 and slot 0 stays unused.
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        // For a class constant, this holds the index of its UTF8 name, so a class index resolves
        // to a name in two steps.
        int[] classNameIndex = new int[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case CONSTANT_UTF8:
                    utf8[i] = in.readUTF();
                    break;
                case CONSTANT_CLASS:
                    classNameIndex[i] = in.readUnsignedShort();
                    break;
                // Entries of these tags are skipped by their fixed size in bytes after the tag.
                case 8: case 16: case 19: case 20:
                    in.skipBytes(2);
                    break;
                case 15:
                    in.skipBytes(3);
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    in.skipBytes(4);
                    break;
                case 5: case 6:
                    in.skipBytes(8);
                    // These entries take two pool slots, so the next index is skipped.
                    i++;
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        ClassFileInfo info = new ClassFileInfo();
        info.accessFlags = in.readUnsignedShort();
        info.className = toName(utf8[classNameIndex[in.readUnsignedShort()]]);
        int superIndex = in.readUnsignedShort();
        info.superClassName = superIndex == 0 ? null : toName(utf8[classNameIndex[superIndex]]);
        int interfaceCount = in.readUnsignedShort();
        for (int i = 0; i < interfaceCount; i++) {
            info.interfaceNames.add(toName(utf8[classNameIndex[in.readUnsignedShort()]]));
        }
        int fieldCount = in.readUnsignedShort();
        for (int i = 0; i < fieldCount; i++) {
            // Each field has three two-byte values before its attributes.
            in.skipBytes(6);
            skipAttributes(in);
        }
        int methodCount = in.readUnsignedShort();
        for (int i = 0; i < methodCount; i++) {
            int flags = in.readUnsignedShort();
            String name = utf8[in.readUnsignedShort()];
            String descriptor = utf8[in.readUnsignedShort()];
            // Name and descriptor are joined, e.g. main and ([Ljava/lang/String;)V give
            // main([Ljava/lang/String;)V, and methodFlags keeps the flags at the same index.
            info.methods.add(name + descriptor);
            info.methodFlags.add(flags);
            skipAttributes(in);
        }
        return info;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            // Skips the two-byte name index, then reads the four-byte length and skips that many
            // bytes.
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    private static String toName(String internalName) {
        return internalName.replace('/', '.');
    }

    String getClassName() {
        return className;
    }

    String getSuperClassName() {
        return superClassName;
    }

    List<String> getInterfaceNames() {
        return interfaceNames;
    }

    boolean isPublic() {
        return (accessFlags & ACC_PUBLIC) != 0;
    }

    boolean isInterface() {
        return (accessFlags & ACC_INTERFACE) != 0;
    }

    boolean isAbstract() {
        return (accessFlags & ACC_ABSTRACT) != 0;
    }

    /**
     * Whether the class declares public static void main(String[]).
     */
    boolean hasMainMethod() {
        // indexOf finds the first method with this name and descriptor, and its flags sit at the
        // same index.
        int index = methods.indexOf("main([Ljava/lang/String;)V");
        if (index < 0) {
            return false;
        }
        int flags = methodFlags.get(index);
        return (flags & ACC_PUBLIC) != 0 && (flags & ACC_STATIC) != 0;
    }
}
