// Stand-in for kobjects' Base64: hands on to the JDK's java.util.Base64.
package org.kobjects.base64;

public final class Base64 {
    private Base64() { }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
