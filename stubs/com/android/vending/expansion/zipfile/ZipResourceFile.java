/*
 * Replacement for the APK expansion zip library's ZipResourceFile, which no registry here serves:
 * reads the zip format itself (see README, stubs/).
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

/**
 * A zip file whose stored (uncompressed) entries are read in place, through descriptors over their
 * bytes, as expansion files are.
 */
public class ZipResourceFile {

    private static final int END_OF_DIRECTORY = 0x06054b50;
    private static final int DIRECTORY_ENTRY = 0x02014b50;
    private static final int LOCAL_HEADER_SIZE = 30;

    private final File file;
    /** Entry name to {offset of its local header, size}, for stored entries only. */
    private final Map<String, long[]> entries = new HashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        file = new File(zipFileName);
        try (RandomAccessFile zip = new RandomAccessFile(file, "r")) {
            // The end record is 22 bytes, followed by a comment of at most 65535 bytes.
            int tail = (int) Math.min(zip.length(), 22 + 65535);
            ByteBuffer end = read(zip, zip.length() - tail, tail);
            int record = tail - 22;
            while (record >= 0 && end.getInt(record) != END_OF_DIRECTORY) {
                record--;
            }
            if (record < 0) {
                throw new ZipException("Not a zip file: " + zipFileName);
            }
            int count = end.getShort(record + 10) & 0xffff;
            ByteBuffer directory = read(zip, end.getInt(record + 16) & 0xffffffffL, end.getInt(record + 12));
            for (int i = 0, p = 0; i < count; i++) {
                if (directory.getInt(p) != DIRECTORY_ENTRY) {
                    throw new ZipException("Bad central directory in " + zipFileName);
                }
                int nameLength = directory.getShort(p + 28) & 0xffff;
                if (directory.getShort(p + 10) == 0) {
                    String name = new String(directory.array(), p + 46, nameLength, StandardCharsets.UTF_8);
                    entries.put(name, new long[]{directory.getInt(p + 42) & 0xffffffffL,
                            directory.getInt(p + 20) & 0xffffffffL});
                }
                p += 46 + nameLength + (directory.getShort(p + 30) & 0xffff) + (directory.getShort(p + 32) & 0xffff);
            }
        }
    }

    /**
     * A descriptor over the bytes of that entry, or null when there is no such stored entry.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        long[] entry = entries.get(assetPath);
        if (entry == null) {
            return null;
        }
        try (RandomAccessFile zip = new RandomAccessFile(file, "r")) {
            ByteBuffer header = read(zip, entry[0], LOCAL_HEADER_SIZE);
            long data = entry[0] + LOCAL_HEADER_SIZE + (header.getShort(26) & 0xffff) + (header.getShort(28) & 0xffff);
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(descriptor, data, entry[1]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile zip, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        zip.seek(offset);
        zip.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
