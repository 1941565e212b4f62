/*
 * Builds the main package header as a set of tagged entries. The constructor sets name, version,
 * release, os, arch, build time and payload defaults, the setters add single tags, and setFiles
 * turns the sorted archive entries into parallel per-file arrays. Every array built in one
 * setFiles call has one slot per entry, in the set's iteration order, so the i-th element of each
 * tag describes the same file. All tags go through the inherited addEntry, which removes an equal
 * entry before adding, and the inherited write serializes the result.
 */
package com.install4j.rpm;

import com.welneria.framework.io.ChecksumUtil;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;
import com.install4j.archive.entry.IntArrayTag;
import com.install4j.archive.entry.NullTerminatedEntry;
import com.install4j.archive.entry.ShortArrayTag;
import com.install4j.archive.entry.StringTag;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

class RpmMainHeader extends RpmHeader
{
    private static final int NAME = 1000;
    private static final int VERSION = 1001;
    private static final int RELEASE = 1002;
    private static final int EPOCH = 1003;
    private static final int SUMMARY = 1004;
    private static final int DESCRIPTION = 1005;
    private static final int BUILD_TIME = 1006;
    private static final int BUILD_HOST = 1007;
    private static final int INSTALL_TIME = 1008;
    private static final int SIZE = 1009;
    private static final int DISTRIBUTION = 1010;
    private static final int VENDOR = 1011;
    private static final int GIF = 1012;
    private static final int XPM = 1013;
    private static final int LICENSE = 1014;
    private static final int PACKAGER = 1015;
    private static final int GROUP = 1016;
    private static final int CHANGELOG = 1017;
    private static final int SOURCE = 1018;
    private static final int PATCH = 1019;
    private static final int URL = 1020;
    private static final int OS = 1021;
    private static final int ARCH = 1022;
    private static final int PREIN = 1023;
    private static final int POSTIN = 1024;
    private static final int PREUN = 1025;
    private static final int POSTUN = 1026;
    private static final int OLD_FILENAMES = 1027;
    private static final int FILE_SIZES = 1028;
    private static final int FILE_STATES = 1029;
    private static final int FILE_MODES = 1030;
    private static final int FILE_RDEVS = 1031;
    private static final int FILE_DEVICES = 1032;
    private static final int FILE_UIDS = 1033;
    private static final int FILE_MTIMES = 1034;
    private static final int FILE_MD5S = 1035;
    private static final int FILE_LINK_TOS = 1036;
    private static final int FILE_FLAGS = 1037;
    private static final int ROOT = 1039;
    private static final int FILE_USERNAMES = 1040;
    private static final int DIR_INDEXES = 1045;
    private static final int PAYLOAD_SIZE = 1046;
    private static final int DIR_NAMES = 1047;
    private static final int TAG_1048 = 1048;
    private static final int FILE_LANGS = 1049;
    private static final int PREFIXES = 1050;
    private static final int RPM_VERSION = 1064;
    private static final int FILE_DIGESTS = 1095;
    private static final int FILE_COLORS = 1096;
    private static final int FILE_CLASS_DICT = 1097;
    private static final int FILE_DEPENDS = 1098;
    private static final int PAYLOAD_FLAGS = 1112;
    private static final int PAYLOAD_FORMAT_TAG = 1113;
    private static final int FILE_INODES = 1116;
    private static final int FILE_NAMES = 1117;
    private static final int DIR_LIST = 1118;
    private static final int PAYLOAD_FORMAT = 1124;
    private static final int PAYLOAD_COMPRESSOR = 1125;
    private static final int PAYLOAD_FLAGS_CODING = 1126;

    /**
     * File-type bits ORed with the entry's permission bits, e.g. 0x8000 | 0644 (0x1A4) gives
     * 0x81A4 for a regular file.
     */
    private static final short FILE_TYPE_REGULAR = (short) 0x8000;
    private static final short FILE_TYPE_SYMLINK = (short) 0xa000;
    private static final short FILE_TYPE_DIRECTORY = (short) 0x4000;


    public RpmMainHeader(String name, String version, String release, String os, String arch)
    {
        addEntry(new StringTag(NAME, name));
        addEntry(new StringTag(VERSION, version));
        addEntry(new StringTag(RELEASE, release));
        addEntry(new StringTag(OS, os));
        addEntry(new StringTag(ARCH, arch));
        // Build time in whole seconds since the epoch, taken once when the header is created.
        addEntry(new IntArrayTag(BUILD_TIME, (int) (new Date().getTime() / 1000)));
        addEntry(new NullTerminatedEntry(DIR_NAMES, name));
        addEntry(new NullTerminatedEntry(PAYLOAD_FORMAT_TAG, version));
        addEntry(new IntArrayTag(PAYLOAD_FLAGS, 0));
        addEntry(new StringTag(PAYLOAD_FORMAT, "cpio"));
        addEntry(new StringTag(PAYLOAD_COMPRESSOR, "gzip"));
        addEntry(new StringTag(PAYLOAD_FLAGS_CODING, ""));
        // Default group; a later setGroup passes a new GROUP entry through addEntry's
        // remove-then-add.
        addEntry(new StringTag(GROUP, "unsorted"));
    }

    /**
     * Walks the files in set order and fills one slot of each array per file, so all arrays stay
     * aligned by position; directories get indexes in the order they are first seen.
     */
    private void addFileTags(SortedSet files)
    {
        int totalSize = 0;
        int numFiles = files.size();
        String[] fileNames = new String[numFiles];
        int[] dirIndexes = new int[numFiles];
        short[] modes = new short[numFiles];
        String[] md5s = new String[numFiles];
        int[] mtimes = new int[numFiles];
        int[] sizes = new int[numFiles];
        String[] linkTargets = new String[numFiles];
        int currentDirIndex = 0;
        // Maps each directory string to its index; e.g. '/a/x', '/b/y', '/a/z' give dirIndexes [0,
        // 1, 0], with '/a/' at 0 and '/b/' at 1.
        Map dirsByIndex = new HashMap();
        int i = 0;
        for (Iterator iterator = files.iterator(); iterator.hasNext(); i++)
        {
            ArchiveEntry archiveEntry = (ArchiveEntry) iterator.next();
            String baseName = baseName(archiveEntry.getName());
            fileNames[i] = baseName;
            String dirName = dirName(archiveEntry.getName());
            Integer index = (Integer) dirsByIndex.get(dirName);
            if (index == null)
            {
                // Next unused index, autoboxed; the counter always equals the number of distinct
                // directories seen so far.
                index = currentDirIndex++;
                dirsByIndex.put(dirName, index);
            }
            dirIndexes[i] = index;
            if (archiveEntry instanceof FileEntry)
            {
                FileEntry fileEntry = (FileEntry) archiveEntry;
                File file = fileEntry.getFile();
                // The directory or regular-file type bits are chosen from the file on disk, not
                // from the entry.
                if (file.isDirectory())
                    modes[i] = (short)(FILE_TYPE_DIRECTORY | fileEntry.getMode());
                else
                    modes[i] = (short)(FILE_TYPE_REGULAR | fileEntry.getMode());
                // Modification time truncated to whole seconds.
                mtimes[i] = (int)(file.lastModified() / 1000);
                sizes[i] = (int) file.length();
                linkTargets[i] = "";
                try
                {
                    // An unreadable file keeps its entry, with an empty checksum instead of
                    // aborting the header.
                    md5s[i] = ChecksumUtil.md5(file);
                } catch (IOException e)
                {
                    md5s[i] = "";
                }
            } else
            {
                // Any entry that is not a FileEntry must be a SymlinkEntry; another subtype fails
                // here with ClassCastException.
                SymlinkEntry symlinkEntry = (SymlinkEntry) archiveEntry;
                modes[i] = (short)(FILE_TYPE_SYMLINK | symlinkEntry.getMode());
                // Symlinks get the current time as modification time and the length of the target
                // string as size, e.g. 'lib/x.so' gives 8.
                mtimes[i] = (int)(new Date().getTime() / 1000);
                sizes[i] = symlinkEntry.getLinkTarget().length();
                linkTargets[i] = symlinkEntry.getLinkTarget();
                md5s[i] = "";
            }
            // Running sum of all sizes, stored under SIZE once the loop ends.
            totalSize += sizes[i];
        }
        String[] dirNames = new String[dirsByIndex.size()];
        // Inverts the map into an array so each directory lands at the position of its index;
        // indexes run from 0 to n-1 without gaps, so every slot is filled.
        for (Iterator iterator = dirsByIndex.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry dirEntry = (Map.Entry) iterator.next();
            int index = (Integer) dirEntry.getValue();
            dirNames[index] = (String) dirEntry.getKey();
        }
        // The per-file directory indexes are stored under FILE_INODES and the directory strings
        // under DIR_LIST.
        addEntry(new NullTerminatedEntry(FILE_NAMES, fileNames));
        addEntry(new IntArrayTag(FILE_INODES, dirIndexes));
        addEntry(new NullTerminatedEntry(FILE_MD5S, md5s));
        addEntry(new ShortArrayTag(FILE_MODES, modes));
        addEntry(new IntArrayTag(FILE_MTIMES, mtimes));
        addEntry(new IntArrayTag(FILE_SIZES, sizes));
        addEntry(new NullTerminatedEntry(FILE_LINK_TOS, linkTargets));
        addEntry(new NullTerminatedEntry(DIR_LIST, dirNames));
        addEntry(new IntArrayTag(SIZE, totalSize));
    }


    /**
     * Adds per-file tags with fixed contents sized to the set, then calls addFileTags on the same
     * set, so every per-file array has the same length.
     */
    public void setFiles(SortedSet files)
    {
        int numFiles = files.size();
        String[] emptyArray = new String[numFiles];
        int[] offset = new int[numFiles];
        int[] zeroes = new int[numFiles];
        short[] zeroShorts = new short[numFiles];
        String[] root = new String[numFiles];
        for (int i = 0; i < numFiles; i++)
        {
            emptyArray[i] = "";
            // Every directory-index slot is -1 and every owner string is 'root'; the int and short
            // arrays keep their default zeros.
            offset[i] = -1;
            root[i] = "root";
        }

        addEntry(new IntArrayTag(DIR_INDEXES, offset));
        addEntry(new ShortArrayTag(FILE_UIDS, zeroShorts));
        // The same zero array backs three tags.
        addEntry(new IntArrayTag(FILE_FLAGS, zeroes));
        addEntry(new IntArrayTag(FILE_DIGESTS, zeroes));
        addEntry(new IntArrayTag(FILE_COLORS, zeroes));
        addEntry(new NullTerminatedEntry(FILE_CLASS_DICT, emptyArray));
        addEntry(new NullTerminatedEntry(ROOT, root));
        addEntry(new NullTerminatedEntry(FILE_USERNAMES, root));

        addFileTags(files);
    }


    public void setPayloadSize(long size)
    {
        // The long size is cast to int, keeping only its low 32 bits.
        addEntry(new IntArrayTag(PAYLOAD_SIZE, (int) size));
    }

    public void setGroup(String group)
    {
        addEntry(new StringTag(GROUP, group));
    }


    public void setVendor(String vendor)
    {
        addEntry(new StringTag(RpmMainHeader.VENDOR, vendor));
    }

    public void setDescription(String description)
    {
        addEntry(new StringTag(RpmMainHeader.DESCRIPTION, description));
    }

    public void setUrl(String applicationUrl)
    {
        addEntry(new StringTag(RpmMainHeader.URL, applicationUrl));
    }

    public void addDirectory(String directory)
    {
        // Strips one trailing slash only: '/opt/app/' becomes '/opt/app', but '/opt/app//' becomes
        // '/opt/app/'.
        if (directory.endsWith("/"))
            directory = directory.substring(0, directory.length() - 1);
        addEntry(new NullTerminatedEntry(FILE_DEPENDS, directory));
    }

    public void setPostInstallScript(String postInstall)
    {
        // Null or whitespace-only scripts are ignored, so any earlier POSTIN entry stays; a
        // non-blank script is stored untrimmed.
        if (postInstall != null && postInstall.trim().length() > 0)
            addEntry(new StringTag(POSTIN, postInstall));
    }

    public void setPreUninstallScript(String preUninstall)
    {
        // Same blank check as the post-install setter, applied to PREUN.
        if (preUninstall != null && preUninstall.trim().length() > 0)
            addEntry(new StringTag(PREUN, preUninstall));
    }

    public void setPostUninstallScript(String postUninstall)
    {
        // Same blank check, applied to POSTUN.
        if (postUninstall != null && postUninstall.trim().length() > 0)
            addEntry(new StringTag(POSTUN, postUninstall));
    }

    public void setPreInstallScript(String preInstall)
    {
        // Same blank check, applied to PREIN.
        if (preInstall != null && preInstall.trim().length() > 0)
            addEntry(new StringTag(PREIN, preInstall));
    }

    /**
     * Text after the last slash, or the whole name when there is none: '/opt/app/run' gives 'run'.
     */
    private static String baseName(String fileName)
    {
        int index = fileName.lastIndexOf("/");
        if (index < 0)
            return fileName;
        else
            return fileName.substring(index + 1);
    }

    /**
     * Text up to and including the last slash, or '' when there is none: '/opt/app/run' gives
     * '/opt/app/', so files in one directory share one key in dirsByIndex.
     */
    private static String dirName(String fileName)
    {
        int index = fileName.lastIndexOf("/");
        if (index < 0)
            return "";
        else
            return fileName.substring(0, index + 1);
    }

}
