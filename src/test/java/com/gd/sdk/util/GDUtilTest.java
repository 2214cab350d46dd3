/*
 * Checks GDUtil's helpers under Robolectric against stored preferences, the device configuration,
 * shadowed system services and an APK built on the fly. Tests that need stored config write
 * "gd_config" through config(), and the language test changes the JVM default locale, which
 * restoreLocale puts back after every test.
 */
package com.gd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GDUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when JUnit creates the instance for each test; Locale.setDefault is JVM-wide, so
     * without restoring it later tests would run under the language test's last locale.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Same file and mode as GDConfigSharedPreferences, so what is written here is what its getters
     * read.
     */
    private SharedPreferences config() {
        return context.getSharedPreferences("gd_config", Context.MODE_PRIVATE);
    }

    @Test
    public void screenChangeOnlyInLandscape() {
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(GDUtil.isScreenChange(context));
        RuntimeEnvironment.setQualifiers("port");
        assertFalse(GDUtil.isScreenChange(context));
    }

    @Test
    public void fileMd5IsUppercaseHexOfTheDigestAndNullForAMissingFile() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        byte[] data = "snmd file".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);
        // BigInteger with signum 1 reads the digest as unsigned and %032X pads to 32 uppercase
        // digits, so a digest starting with a zero byte still matches.
        String expected = String.format("%032X",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        assertEquals(expected, GDUtil.getFileMD5(file));
        assertNull(GDUtil.getFileMD5(new File(file.getPath() + ".missing")));
        // -89 is the unsigned byte 167, 0xA7, and 0x0f keeps its leading zero, so each byte
        // becomes exactly two uppercase digits.
        assertEquals("A70F", GDUtil.byteArrayToHex(new byte[] {-89, 0x0f}));
    }

    @Test
    public void firstInstallUntilTheInstalledStateIsSaved() {
        // Reading twice stays true, so reading must not store the flag; only setInstalledState
        // turns it false, and it then stays false.
        assertTrue(GDUtil.isFirstInstall(context));
        assertTrue(GDUtil.isFirstInstall(context));
        GDUtil.setInstalledState(context);
        assertFalse(GDUtil.isFirstInstall(context));
        assertFalse(GDUtil.isFirstInstall(context));
    }

    @Test
    public void languageIsStoredOrDerivedFromTheDefaultLocale() {
        Resources resources = context.getResources();
        // Default locale and expected language for each case, with c[0] also naming the failing
        // case in the assertion message; fr_FR falls back to en_US, and the bare ko gains its
        // country as ko_KR.
        String[][] cases = {{"zh_HK", "zh_TW"}, {"fr_FR", "en_US"}, {"ko", "ko_KR"}};
        for (String[] c : cases) {
            String[] parts = c[0].split("_");
            Locale.setDefault(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
            assertEquals(c[0], c[1], GDUtil.getLanguage(context));
            GDUtil.setLanguage(context, resources);
            assertEquals(c[0], c[1], resources.getConfiguration().locale.toString());
        }

        // Written after the loop because a stored language wins over the default locale: id_ID is
        // expected even though the default is still the ko left by the last case.
        config().edit().putString("language", "id_ID").commit();
        assertEquals("id_ID", GDUtil.getLanguage(context));
        GDUtil.setLanguage(context, resources);
        assertEquals(new Locale("id", "ID"), resources.getConfiguration().locale);
    }

    /**
     * toString differs from the name HIGH, so "high" in the expected JSON shows the enum is
     * written through toString.
     */
    enum Level {
        HIGH;

        @Override
        public String toString() {
            return "high";
        }
    }

    public static class Bean {
        public int getLevel() {
            return 3;
        }
    }

    @Test
    public void extraJsonThroughFastjson() {
        assertEquals("{\"level\":3}", GDUtil.toExtraJson(new Bean()));
        assertEquals("{\"key\":{\"level\":3}}", GDUtil.toExtraJson("key", new Bean()));
        assertEquals("{\"lv\":\"high\"}", GDUtil.toExtraJsonWithEnumToString(Map.of("lv", Level.HIGH)));
    }

    /**
     * Packs a manifest with package com.example.apk and versionCode 42, plus one meta-data of the
     * given name valued "time123" unless metaData is null, into an APK with the host's aapt; it
     * needs aapt on the PATH and the framework resources at that path, and a nonzero exit fails
     * the test.
     */
    private static String apk(String metaData) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.apk\" android:versionCode=\"42\"><application>" + (metaData == null ? ""
                : "<meta-data android:name=\"" + metaData + "\" android:value=\"time123\"/>") + "</application></manifest>");
        File apk = new File(dir, "out.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk.getPath();
    }

    @Test
    public void packageInfoReadsVersionCodeAndReleaseTime() throws Exception {
        // Only meta-data named releaseTime counts: its "time123" is expected back as "123", and
        // any other name or none as "0".
        Map<String, Object> info = GDUtil.loadPackageInfo(context, apk("releaseTime"));
        assertEquals(42, info.get("versionCode"));
        assertEquals("123", info.get("lastUpdateTime"));
        assertEquals("0", GDUtil.loadPackageInfo(context, apk("other")).get("lastUpdateTime"));
        assertEquals("0", GDUtil.loadPackageInfo(context, apk(null)).get("lastUpdateTime"));
        // aapt package leaves its output unsigned, so null is expected for the signature MD5.
        assertNull(GDUtil.getApkSignatureMD5(context, apk("other")));
    }

    /**
     * A negative type leaves no active network; any other installs a connected, available network
     * of that type and subtype.
     */
    private void network(int type, int subtype) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypeCodes() {
        network(-1, 0);
        assertEquals(-1, GDUtil.getNetworkType(context));
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(50, GDUtil.getNetworkType(context));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(70, GDUtil.getNetworkType(context));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(99, GDUtil.getNetworkType(context));
    }

    @Test
    public void logUrlFollowsTheStoredUrlType() {
        assertEquals(GDConstants.ERR_LOG_URL, GDUtil.getLogUrl(context));
        config().edit().putInt("gdUrlType", 1).commit();
        assertEquals("https://twlog.sdk-vendor.example/errorlog/sdk", GDUtil.getLogUrl(context));
    }
}
