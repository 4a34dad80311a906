/*
 * Hashes the first signing certificate of the running package and formats the digest as
 * colon-separated upper-case hex. getSha1 and getSHA256 differ only in the algorithm name they
 * pass to fingerprint. Any failure, including an algorithm name MessageDigest does not know, is
 * logged and gives an empty string.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Fingerprints of the app's signing certificate, as colon-separated upper-case hex
 * ("" when the package has no signature).
 */
public class AppSgin {

    public static String getSha1(Context context) {
        return fingerprint(context, "SHA1");
    }

    public static String getSHA256(Context context) {
        return fingerprint(context, "SHA256");
    }

    @SuppressWarnings("deprecation")
    private static String fingerprint(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only signatures[0] is hashed, so a package with several signers reports the first
            // one's fingerprint.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking gives an int in 0..255, so %02X prints exactly two digits, e.g. byte -1
                // becomes FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("AppSgin", algorithm + ": " + e);
            return "";
        }
    }
}
