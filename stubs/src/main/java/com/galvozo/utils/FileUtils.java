// Stand-in for the chip vendor's com.galvozo.utils.FileUtils (not served): file helpers used by
// the firmware upgrade.
package com.galvozo.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as bytes; a missing or unreadable file throws IOException. */
    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
