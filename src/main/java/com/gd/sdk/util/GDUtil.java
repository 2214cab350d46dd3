/*
 * Static helpers for an Android SDK: screen orientation, MD5 of a file or of an APK's signing
 * certificate, first-launch tracking, choosing and applying a UI language, fastjson wrapping,
 * reading an archive's version and release meta-data, mapping the active network to a numeric
 * code, and picking the error-log endpoint. The methods stand alone except for two pairs.
 * isFirstInstall leaves a preferences object in a static field that setInstalledState reuses and
 * then clears. setLanguage and getLanguage apply the same fallback rules. The two hashing methods
 * catch every exception and return null.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.sdk.GDLib;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GDUtil {
    /**
     * Set by isFirstInstall and used by setInstalledState, which nulls it afterwards; all callers
     * share it.
     */
    private static GDFirstOpenSharedPreferences sSharePreferences;

    /**
     * Returns true only for ORIENTATION_LANDSCAPE; portrait and undefined orientations both give
     * false.
     */
    public static boolean isScreenChange(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Maps the whole file read-only and feeds it to an MD5 digest, which byteArrayToHex turns into
     * 32 uppercase hex characters. A missing or unreadable file, or any other exception, is
     * printed and yields null.
     */
    public static String getFileMD5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            return byteArrayToHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, so the output is always twice the input length;
     * an empty array gives an empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // The byte is sign-extended to int before the shift, so the mask keeps only the high
            // nibble. For 0xAB (-85) the int is 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf
            // leaves 0xA, so "A" and then "B" are written. The shift binds tighter than &.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * Reads an APK file's signing certificate through the hidden PackageParser class by
     * reflection: build a parser, parse the package, collect its certificates, then read the
     * package's mSignatures field. Only the first signature is hashed with MD5.getMD5. An empty
     * array gives null, and any reflection or parsing failure is printed and also gives null. The
     * array size and the result go to standard output.
     */
    public static String getApkSignatureMD5(Context context, String apkPath) {
        String signatureStr;
        // 获取签名
        Signature signature = null;
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser");
            Object packageParser = getParserObject(clazz);
            Object packageObj = getPackage(context, clazz, packageParser, apkPath);
            Method collectCertificates = clazz.getMethod("collectCertificates", Class.forName("android.content.pm.PackageParser$Package"), int.class);
            collectCertificates.invoke(packageParser, packageObj, PackageManager.GET_SIGNATURES);
            // mSignatures is read as a public field of the parsed package object, only after
            // collectCertificates has run on that same object.
            Field mSignaturesField = packageObj.getClass().getField("mSignatures");
            Signature[] signatureArr = (Signature[]) mSignaturesField.get(packageObj);
            System.out.println("size:" + signatureArr.length);
            if (signatureArr.length > 0) {
                signature = signatureArr[0];
            }
            signatureStr = null;
            if (null != signature) {
                signatureStr = MD5.getMD5(signature.toByteArray());
            }
            System.out.println("sign:" + signatureStr);
        } catch (Exception e) {
            e.printStackTrace();
            signatureStr = null;
        }
        return signatureStr;
    }

    /**
     * The PackageParser constructor depends on the platform level: from API 21 it takes no
     * arguments, and before that it takes a String. SDK_INT picks the matching one, and a failed
     * lookup or instantiation propagates to getApkSignatureMD5.
     */
    private static Object getParserObject(Class<?> clazz) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Object packageParser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 新建一个PackageParser用来获取包的信息
            Constructor<?> constructor = clazz.getConstructor();
            packageParser = constructor.newInstance();
        } else {
            Constructor<?> constructor = clazz.getConstructor(String.class);
            packageParser = constructor.newInstance("");
        }
        return packageParser;
    }

    /**
     * Calls parsePackage with the signature that matches the platform level: (File, int) from API
     * 21, and (File, String, DisplayMetrics, int) before that. The older form is why the context
     * is needed, for its display metrics. Both paths pass the same flag value 4 and return the
     * parser's package object untyped.
     */
    private static Object getPackage(Context context, Class<?> clazz, Object packageParser, String apkPath) throws Exception {
        Object pkg = null;
        // 目标包的路径
        File sourceFile = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Method parsePackageMethod = clazz.getMethod("parsePackage", File.class, int.class);
            pkg = parsePackageMethod.invoke(packageParser, sourceFile, 4);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Method parsePackageMethod = clazz.getMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            pkg = parsePackageMethod.invoke(packageParser, sourceFile, null, metrics, 4);
        }
        return pkg;
    }

    /**
     * Creates a fresh preferences wrapper, keeps it for setInstalledState and returns its
     * first-open flag. Call this before setInstalledState so that the same instance is saved.
     */
    public static boolean isFirstInstall(Context context) {
        sSharePreferences = new GDFirstOpenSharedPreferences(context);
        return sSharePreferences.getIsFirstOpen();
    }

    /**
     * Saves through the instance left by isFirstInstall and then drops it. A second call without a
     * new isFirstInstall builds a fresh wrapper from the context instead.
     */
    public static void setInstalledState(Context context) {
        if (sSharePreferences != null) {
            sSharePreferences.save();
            sSharePreferences = null;
        } else {
            new GDFirstOpenSharedPreferences(context).save();
        }
    }

    /**
     * Chooses a language tag and applies it to the given Resources. A language stored in the
     * config preferences wins; otherwise the tag comes from the default Locale by the same rules
     * as getLanguage, so a change to those rules must be made in both places.
     */
    public static void setLanguage(Context context, Resources resources) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        if (language == null) {
            // Locale.toString gives forms such as "ko_KR", "zh" or "zh_TW_#Hant". Only the first
            // two parts are used, so "zh_TW_#Hant" becomes "zh_TW".
            String loc = Locale.getDefault().toString();
            String[] arr = loc.split("_");
            if (arr.length > 1) {
                language = arr[0] + "_" + arr[1];
                // Hong Kong is mapped to the traditional-Chinese tag before the check below, so it
                // is kept rather than falling back.
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }
                // Only these six language_country pairs are kept, compared case-insensitively, and
                // the empty branch keeps them as they are. Anything else, such as "fr_FR" or
                // "zh_SG", becomes "en_US".
                if (language.equalsIgnoreCase("zh_CN")
                        || language.equalsIgnoreCase("zh_TW")
                        || language.equalsIgnoreCase("en_US")
                        || language.equalsIgnoreCase("ko_KR")
                        || language.equalsIgnoreCase("th_TH")
                        || language.equalsIgnoreCase("id_ID")) {
                } else {
                    language = "en_US";
                }
            } else {
                // A locale with no country part, including an empty string, is matched on the
                // language alone. For example, "zh" becomes "zh_CN", "ko" becomes "ko_KR", and an
                // unknown code becomes "en_US".
                if (arr[0].equalsIgnoreCase("en")) {
                    language = "en_US";
                } else if (arr[0].equalsIgnoreCase("ko")) {
                    language = "ko_KR";
                } else if (arr[0].equalsIgnoreCase("th")) {
                    language = "th_TH";
                } else if (arr[0].equalsIgnoreCase("id")) {
                    language = "id_ID";
                } else if (arr[0].equalsIgnoreCase("zh")) {
                    language = "zh_CN";
                } else {
                    language = "en_US";
                }

            }

        }
        // A value without "_" gives a language-only Locale; otherwise the first two parts become
        // the language and the country.
        String[] arr = language.split("_");
        Locale locale;
        if (arr.length > 1) {
            locale = new Locale(arr[0], arr[1]);
        } else {
            locale = new Locale(arr[0]);
        }
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The Configuration returned by resources is changed and written back with
        // updateConfiguration, so later resource lookups use the chosen locale.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Returns the tag that setLanguage would apply, without touching any resources. That is the
     * stored config language if present; otherwise a tag from the default Locale, narrowed to the
     * six supported pairs, with "en_US" as the fallback.
     */
    public static String getLanguage(Context context) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        if (language == null) {
            String loc = Locale.getDefault().toString();
            String[] arr = loc.split("_");
            if (arr.length > 1) {
                language = arr[0] + "_" + arr[1];
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }

                if (language.equalsIgnoreCase("zh_CN")
                        || language.equalsIgnoreCase("zh_TW")
                        || language.equalsIgnoreCase("en_US")
                        || language.equalsIgnoreCase("ko_KR")
                        || language.equalsIgnoreCase("th_TH")
                        || language.equalsIgnoreCase("id_ID")) {
                } else {
                    language = "en_US";
                }
            } else {
                if (arr[0].equalsIgnoreCase("en")) {
                    language = "en_US";
                } else if (arr[0].equalsIgnoreCase("ko")) {
                    language = "ko_KR";
                } else if (arr[0].equalsIgnoreCase("th")) {
                    language = "th_TH";
                } else if (arr[0].equalsIgnoreCase("id")) {
                    language = "id_ID";
                } else if (arr[0].equalsIgnoreCase("zh")) {
                    language = "zh_CN";
                } else {
                    language = "en_US";
                }
            }
        }
        return language;
    }


    /**
     * Converts the object to fastjson's JSON tree and then to text.
     */
    public static String toExtraJson(Object object) {
        return JSON.toJSON(object).toString();
    }

    /**
     * Wraps the value in a one-entry map before converting, so key "level" with value 5 gives
     * {"level":5}.
     */
    public static String toExtraJson(String key, Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, object);
        return JSON.toJSON(map).toString();
    }

    /**
     * WriteEnumUsingToString makes enum values serialize through toString() rather than through
     * their name.
     */
    public static String toExtraJsonWithEnumToString(Object object) {
        return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
    }

    /**
     * Reads an APK file on disk without installing it. Returns a map holding "versionCode", the
     * int from the archive, and "lastUpdateTime", a String.
     */
    public static Map<String, Object> loadPackageInfo(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_META_DATA);
        Map<String, Object> packageInfoMap = new HashMap<>();
        packageInfoMap.put("versionCode", packageInfo.versionCode);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String releaseTime = metaData == null ? null : metaData.getString("releaseTime", null);
        if (releaseTime != null) {
            // The releaseTime meta-data is split on the text "time" and the second piece is kept,
            // so "time123" splits into ["", "123"] and stores "123". When the meta-data or the key
            // is absent, "0" is stored instead.
            packageInfoMap.put("lastUpdateTime", releaseTime.split("time")[1]);
        } else {
            packageInfoMap.put("lastUpdateTime", "0");
        }
        return packageInfoMap;
    }

    /**
     * Maps the active network to an int. There is -1 when no network is active or it is
     * unavailable, and a code for each known cellular subtype. Wi-Fi, Ethernet and WiMAX give 50,
     * and any other type gives 99.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =
                cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return -1;
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // A cellular subtype not listed here returns 99 from the default branch and never
                // reaches the type checks below.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return 52;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 53;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 60;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 54;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return 61;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return 62;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 59;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return 64;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return 65;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return 66;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 55;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return 63;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 70;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 71;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 67;
                    default:
                        return 99;
                }
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 50;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
                return 99;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 50;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                return 50;
            }
            return 99;
        }
    }

    /**
     * A URL type of 1 in the config preferences selects the fixed address below; every other value
     * uses GDConstants.ERR_LOG_URL.
     */
    public static String getLogUrl(Context context) {
        if (GDLib.getInstance().getConfigSP(context).getGDUrlType() == 1) {
            return "https://twlog.sdk-vendor.example/errorlog/sdk";
        }
        return GDConstants.ERR_LOG_URL;
    }
}
