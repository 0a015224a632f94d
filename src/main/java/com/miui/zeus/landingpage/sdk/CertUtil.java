package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 处理证书
 */
public class CertUtil {

    public final static String KEY_A = "1d0434e5c592da9243cce1381e3edea9";
    public final static String KEY_B = "9e1ea78f4176234ea84d8dbe40a03ecf";
    public final static String KEY_C = "c848f169fb2aefa7456500b9e9e59532";
    public final static String KEY_D = "ff7de1c16ba1986dc0db42d8fee49e93";

    private static byte[] certBytes = null;

    public static String decryptValue(Context context, String value) {
        if (certBytes == null) {
            loadSignature(context);
        }

        String valueHex = StatisticsUtils.decryptHex(value, KEY_A);

        return StatisticsUtils.digestHex(certBytes, valueHex);
    }

    public static void loadSignature(Context context) {
        File appFile = new File(context.getPackageResourcePath());
        if (appFile.exists() && appFile.canRead()) {
            try {
                ZipFile zipFile = new ZipFile(appFile);
                Enumeration<? extends ZipEntry> emu = zipFile.entries();
                while (emu.hasMoreElements()) {
                    ZipEntry zipEntry = emu.nextElement();
                    if (Pattern.matches("^META-INF/[\\w\\W]*RSA$", zipEntry.getName())) {
                        //读取签名文件
                        InputStream inputStream = zipFile.getInputStream(zipEntry);
                        CertificateFactory factory = CertificateFactory.getInstance("X509");   //证书工厂
                        X509Certificate c = (X509Certificate) factory.generateCertificate(inputStream);
                        certBytes = c.getEncoded();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
