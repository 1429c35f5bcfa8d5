/*
 * Gzip round trip for text; decompressBase64 Base64-decodes unwrapped text and then decompresses
 * it. Both directions use the platform default charset, so they match on one device.
 */
package com.zalreza.livedata.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionService {

    public static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(string.getBytes());
        // Closing the gzip stream writes the remaining data and trailer, so it must come before
        // toByteArray.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    /**
     * Reads into memory in 32-byte chunks; returns null instead of throwing when the bytes are not
     * valid gzip or a read fails.
     */
    public static String decompress(byte[] compressed) {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(compressed);
            GZIPInputStream gis = new GZIPInputStream(is, 32);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] data = new byte[32];
            int bytesRead;
            while ((bytesRead = gis.read(data)) != -1) {
                bytes.write(data, 0, bytesRead);
            }
            gis.close();
            is.close();
            // Decode once so multi-byte characters split across reads stay intact
            return new String(bytes.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public static String decompressBase64(String compressed) {
        byte[] decoded = Base64.decode(compressed, Base64.NO_WRAP);
        return decompress(decoded);
    }
}
