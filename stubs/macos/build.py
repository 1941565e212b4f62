#!/usr/bin/env python3
# Rebuilds the stand-ins for the native macOS launcher stubs and the installer's menu nib; the
# outputs are committed, so the build needs nothing of this. The real files are the product's own
# executables (and nib) and can't be had. Each stand-in is a minimal thin Mach-O executable that
# holds no code: a header and load commands (__PAGEZERO, __TEXT with one __cstring section that
# holds the string saying what it stands in for, and an empty __LINKEDIT segment at the end of the
# file), with free room after the load commands, so the installer builder's Mach-O code signing
# (MachOWriter) can add its LC_CODE_SIGNATURE command and grow __LINKEDIT by the signature.
import os
import struct

PAGE = 0x1000
TEXT_STRING_OFFSET = 0x200  # behind the load commands, leaving room for more of them

STUBS = {
    "JavaApplicationStub": (64, "the launcher stub of application bundles that use the installed Apple JRE"),
    "JavaApplicationStub.32": (32, "the launcher stub of application bundles that use the installed Apple JRE in 32-bit mode only"),
    "JavaApplicationStub.new": (64, "the launcher stub of application bundles that use an Oracle JRE"),
    "mac_installer": (64, "the launcher stub of installer bundles that use an Oracle JRE"),
}


def segment(bits, name, vmaddr, vmsize, fileoff, filesize, prot, sections=()):
    """An LC_SEGMENT(_64) command with its section records; a section is (name, offset, size, flags)."""
    if bits == 64:
        cmd, fmt, sect_fmt = 0x19, "<II16sQQQQiiII", "<16s16sQQIIIIIIII"
    else:
        cmd, fmt, sect_fmt = 0x1, "<II16sIIIIiiII", "<16s16sIIIIIIIII"
    body = b"".join(struct.pack(sect_fmt, s_name.encode(), name.encode(), vmaddr + offset, size, offset, 0, 0, 0, flags, 0, 0, *([0] if bits == 64 else []))
                    for s_name, offset, size, flags in sections)
    size = struct.calcsize(fmt) + len(body)
    return struct.pack(fmt, cmd, size, name.encode(), vmaddr, vmsize, fileoff, filesize, prot, prot, len(sections), 0) + body


def stub(bits, text):
    base = 0x100000000 if bits == 64 else 0x1000
    text = text.encode() + b"\0"
    commands = [
        segment(bits, "__PAGEZERO", 0, base, 0, 0, 0),
        segment(bits, "__TEXT", base, PAGE, 0, PAGE, 5, [("__cstring", TEXT_STRING_OFFSET, len(text), 0x2)]),
        segment(bits, "__LINKEDIT", base + PAGE, PAGE, PAGE, 0, 1),
    ]
    if bits == 64:  # MH_MAGIC_64, x86_64
        header = struct.pack("<IiiIIIII", 0xfeedfacf, 0x01000007, 3, 2, len(commands), sum(map(len, commands)), 1, 0)
    else:  # MH_MAGIC, i386
        header = struct.pack("<IiiIIII", 0xfeedface, 7, 3, 2, len(commands), sum(map(len, commands)), 1)
    image = bytearray(PAGE)  # MH_EXECUTE, MH_NOUNDEFS; the file ends where __LINKEDIT begins
    image[0:len(header) + sum(map(len, commands))] = header + b"".join(commands)
    image[TEXT_STRING_OFFSET:TEXT_STRING_OFFSET + len(text)] = text
    return bytes(image)


os.chdir(os.path.dirname(os.path.abspath(__file__)))
for name, (bits, what) in STUBS.items():
    with open(name, "wb") as out:
        out.write(stub(bits, "%s: stand-in for %s, the product's own native executable, which can't be had; "
                             "it holds no code and starts nothing" % (name, what)))
    os.chmod(name, 0o755)
# the installer bundle's main menu, which its Info.plist names; a blank one will do
with open("MainMenu.nib", "w") as out:
    out.write("<!-- MainMenu.nib: stand-in for the installer's main menu nib, the product's own file, which can't be had; it is blank -->\n"
              "<plist version=\"1.0\"><dict/></plist>\n")
