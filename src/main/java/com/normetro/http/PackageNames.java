/*
 * Exposes HTTP_HEADERS_PACKAGE, computed once when the interface initialises by XOR-ing each
 * character with a five-value cycling key and interning the result.
 */
package com.normetro.http;

public interface PackageNames {
    static String HTTP_HEADERS_PACKAGE = decodeHttpHeadersPackage();

    static String decodeHttpHeadersPackage() {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 90 : ((i%5) == 3 ? 7 : ((i%5) == 2 ? 7 : ((i%5) == 1 ? 111 : 94)) ) ));
        return new String(obfuscated).intern();
    }
 }
