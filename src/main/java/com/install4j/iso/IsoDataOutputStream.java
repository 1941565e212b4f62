/*
 * Extends DataOutputStream with ISO 9660 field encodings. These cover fixed-width padded strings
 * in single-byte or UCS-2 form, little-endian and both-byte-order integers, zero padding, and the
 * 17-byte text and 7-byte binary date forms, all in GMT. Volume descriptors and directory entries
 * write through it.
 */
package com.install4j.iso;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class IsoDataOutputStream extends DataOutputStream {
    private static final int BUFFER_SIZE = 32768;
    private SimpleDateFormat dateFormat;
    /**
     * Shared, never written zero buffer, so padding up to 32768 bytes needs no allocation.
     */
    private static byte[] zeros = new byte[BUFFER_SIZE];

    public IsoDataOutputStream(OutputStream out) {
        super(out);
        dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFormat.applyPattern("yyyyMMddHHmmss");
    }

    public void writeFixedString(String data, int length, boolean isUcs2) throws IOException {
        if (isUcs2) {
            // UCS-2 takes two bytes per character, e.g. length 32 holds up to 16 characters and
            // "test" writes 8 bytes plus 24 of padding.
            if (length % 2 > 0) {
                throw new IllegalArgumentException("length must be even.");
            }
            if (data.length() > length / 2) {
                data = data.substring(0, length / 2);
            }
            // writeChars emits each char as two bytes, high byte first.
            writeChars(data);
            writePadding(length - data.length() * 2);
            return;
        } else {
            if (data.length() > length) {
                data = data.substring(0, length);
            }
            writeBytes(data);
            writePadding(length - data.length());
        }
    }

    public void writeIntLittleEndian(int value) throws IOException {
        write((value >>> 0) & 0xFF);
        write((value >>> 8) & 0xFF);
        write((value >>> 16) & 0xFF);
        write((value >>> 24) & 0xFF);
    }

    public void writeShortLittleEndian(int value) throws IOException {
        write((value >>> 0) & 0xFF);
        write((value >>> 8) & 0xFF);
    }

    /**
     * Little-endian copy first, then big-endian, as ISO both-byte fields require: 20 becomes 14 00
     * 00 00 00 00 00 14.
     */
    public void writeIntBothEndian(int value) throws IOException {
        writeIntLittleEndian(value);
        writeInt(value);
    }

    public void writeShortBothEndian(int value) throws IOException {
        writeShortLittleEndian(value);
        writeShort(value);
    }

    public void writePadding(int bytesToWrite) throws IOException {
        if (bytesToWrite > BUFFER_SIZE) {
            byte[] padding = new byte[bytesToWrite];
            write(padding);
        } else {
            write(zeros, 0, bytesToWrite);
        }
    }

    public void writeDateString(Date date) throws IOException {
        writeBytes(dateFormat.format(date));
        // 14 digits plus 3 zero bytes (hundredths and zone offset) give the 17-byte field.
        writePadding(3);
    }

    public void writeDateBinary(Date date) throws IOException {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Seven bytes: years since 1900, month 1 to 12, day, hour, minute, second, then a zero GMT
        // offset.
        write(calendar.get(Calendar.YEAR) - 1900);
        write(calendar.get(Calendar.MONTH) + 1);
        write(calendar.get(Calendar.DAY_OF_MONTH));
        write(calendar.get(Calendar.HOUR_OF_DAY));
        write(calendar.get(Calendar.MINUTE));
        write(calendar.get(Calendar.SECOND));
        write(0);
    }
}
