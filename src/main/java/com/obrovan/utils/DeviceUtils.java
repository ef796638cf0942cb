/*
 * Static helpers that read device, build, network and package facts from Android system services
 * and Build fields; most getters catch their exceptions and fall back to an empty string, "NULL",
 * false, -1 or a fixed placeholder. getUniqueId is the main path: it returns the ID cached in
 * BaseApplication.app if one is stored, otherwise joins getAndroidSerial, a digit string built
 * from Build field lengths and getAndroidID, hashes that with toMD5 and saves the result, so later
 * calls reuse it. getTestId builds a similar digest without the Android ID or the cache.
 * getDeviceOtherInfo packs raw Build fields, the serial and getMAC output into JSON, and
 * isChinaSimCard tests the SIM operator code from getSimOperator.
 */
package com.obrovan.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bratanex.nat.BaseApplication;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {


    /**
     * Hashes the content's bytes (platform default charset) with MD5 and returns 32 uppercase hex
     * characters; if MD5 is unavailable the input is returned unchanged, so callers can receive a
     * non-hash string. A null content throws NullPointerException, since only
     * NoSuchAlgorithmException is caught.
     */
    public static String toMD5(String content) {

        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(content.getBytes());

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 gives "ff" rather than
                // the sign-extended "ffffffff"; a value below 16 such as 10 gives the single digit
                // "a", which the next check pads to "0a" to keep two characters per byte.
                String tempStr = Integer.toHexString(digest[i] & 0xFF);
                if (tempStr.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(tempStr);
            }

            return stringBuilder.toString().toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The stored ID wins whenever it is non-empty, so the value is computed once and stays fixed
     * even if the serial or Android ID read differently later; nothing here catches exceptions
     * from the cache calls.
     */
    public static String getUniqueId(Context context) {
        String cacheDeviceId = BaseApplication.app.getCacheDeviceId();

        if (!TextUtils.isEmpty(cacheDeviceId)) {
            return cacheDeviceId;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getAndroidSerial());
        // After the fixed "78" prefix each Build field adds the last digit of its length, so a
        // 12-character MODEL adds "2" and a 10-character one "0"; this field order differs from
        // getTestId, so the two methods hash different strings for the same device.
        sb.append("78").append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10)
                .append(Build.PRODUCT.length() % 10);
        // getAndroidID can return null, which StringBuilder appends as the text "null"; an empty
        // serial or ID simply drops out since there are no separators.
        sb.append(getAndroidID(context));
        String deviceId = toMD5(sb.toString());
        // Saving here is what makes later calls take the early return above.
        BaseApplication.app.saveDeviceId(deviceId);
        return deviceId;
    }

    /**
     * Same length-digit scheme as getUniqueId but with the "35" prefix, another field order, the
     * serial placed in front, no Android ID and no cache, so every call recomputes the value.
     */
    public static final String getTestId(Context context) {
        StringBuilder testId = new StringBuilder();
        testId.append("35").append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);

        String uniqueId = testId.toString();
        uniqueId = getAndroidSerial() + uniqueId;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 could not be obtained, the unhashed serial-plus-digits string is returned as is.
        if (md != null) {
            md.update(uniqueId.getBytes(), 0, uniqueId.length());
            byte[] m = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte m1 : m) {
                int i = 0xFF & m1;
                // Values 0..15 get a leading '0', so this produces the same 32-character uppercase
                // form as toMD5.
                if (i <= 0xF) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            uniqueId = sb.toString().toUpperCase(Locale.getDefault());
        }

        return uniqueId;
    }

    /**
     * Returns the SIM operator code or null when the call throws; a missing TelephonyManager also
     * ends as null, because the NullPointerException from calling it happens inside the try.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getSimOperator();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param context Context
     * @return SIM 卡运营商代码，出错时返回空字符串
     */
    public static String getNetType(Context context) {
        String type = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = mTelephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Returns the release string from Build.VERSION; "NULL" appears only if reading the field
     * throws.
     */
    public static String getOSVesion() {
        String val = "";
        try {
            val = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }


    public static String getOSVersion() {
        String val = "";
        try {
            val = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }

    /**
     * Falls back to an empty string, while getManufacture below falls back to "NULL".
     */
    public static String getManufacturer() {
        String val = "";
        try {
            val = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            val = "";
        }
        return val;
    }

    public static String getModel() {
        String val = "";
        try {
            val = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }

    public static String getMobileModel() {
        String val = "";
        try {
            val = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }

    public static String getManufacture() {
        String val = "";
        try {
            val = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }

    /**
     * Reads the JVM os.version property (the kernel version on Android); a missing property yields
     * null, not "NULL", since only exceptions set the fallback.
     */
    public static String getOsCoreVersion() {
        String val = "";
        try {
            val = System.getProperty("os.version");
        } catch (Exception e) {
            e.printStackTrace();
            val = "NULL";
        }
        return val;
    }

    /**
     * Returns width then height in pixels of the default display; on any failure both slots stay
     * null, so callers unboxing them must check first.
     */
    public static Integer[] getResolution(Context context) {
        Integer[] result = new Integer[2];
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            result[0] = screenWidth;
            result[1] = screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static boolean isTablet(Context context) {
        try {
            // SCREENLAYOUT_SIZE_MASK isolates the size bits, and the size constants rise from
            // SMALL (1) to XLARGE (4), so LARGE (3) and XLARGE count as tablets while NORMAL (2)
            // does not.
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when an su binary exists at either of the two fixed system paths; no other location is
     * checked, and an exception leaves false.
     */
    public static boolean isRoot() {
        boolean result = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isWifi(Context ctx) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this returns null, and the NullPointerException on the next
            // line is caught, so the result stays false.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the hashCode of the first signing certificate read with GET_SIGNATURES, or -1 when
     * the package manager, package info or signature array is missing or any step throws; with
     * several signers only the first counts.
     */
    public static int getSignatureHashCode(Context context) {
        int signCode = -1;
        try {
            PackageManager packageManager = null;
            PackageInfo packageInfo = null;
            try {
                packageManager = context.getPackageManager();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageManager != null) {
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Signature[] signatures = null;
            Signature signature = null;
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
            if (signatures != null && signatures.length > 0) {
                signature = signatures[0];
                signCode = signature.hashCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signCode;
    }

    /**
     * Both branches do the same: read the default adapter's address and swap colons for hyphens,
     * so "0A:1B" becomes "0A-1B"; no adapter, an empty address or an exception leaves "". The
     * context is not used.
     */
    public static String getBlueTooth(Context context) {
        String result = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    String bluetoothAddress = bluetoothAdapter.getAddress();
                    if (!TextUtils.isEmpty(bluetoothAddress)) {
                        result = bluetoothAddress.replaceAll(":", "-");
                    }
                }
            } else {
                BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (m_BluetoothAdapter != null) {
                    String bluetoothAddress = m_BluetoothAdapter.getAddress();
                    if (!TextUtils.isEmpty(bluetoothAddress)) {
                        result = bluetoothAddress.replaceAll(":", "-");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMAC(Context context) {
        // This default is returned only on the pre-23 path when no address is read or on an
        // exception before the API 23+ path assigns macSerial.
        String macSerial = "02:00:00:00:00:02";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StringBuffer stringBuffer = new StringBuffer();
                NetworkInterface nif = null;
                // eth1 is tried first and wlan0 only if eth1 does not exist; if neither exists the
                // buffer stays empty and the result is "".
                nif = NetworkInterface.getByName("eth1");
                if (null == nif) {
                    nif = NetworkInterface.getByName("wlan0");
                }
                if (null != nif) {
                    byte[] hardwareAddress = nif.getHardwareAddress();
                    for (int i = 0; i < hardwareAddress.length; i++) {
                        // Each byte becomes two uppercase hex digits plus a hyphen and the
                        // trailing hyphen is then removed, so bytes 0x0A, 0x1B give "0A-1B".
                        String stemp = String.format("%02X-", hardwareAddress[i]);
                        stringBuffer.append(stemp);
                    }
                    if (0 < stringBuffer.length()) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                }
                macSerial = stringBuffer.toString();

            } else {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String m_szLongID = wm.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(m_szLongID)) {
                    // Colons become hyphens so this branch matches the API 23+ format.
                    macSerial = m_szLongID.replaceAll(":", "-");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID; an exception leaves "" and the literal "unknown" is also
     * mapped to "", but a null from the lookup passes through as null.
     */
    public static String getAndroidID(Context context) {
        String ANDROIDID = "";
        try {
            ANDROIDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals(ANDROIDID, "unknown")) {
            ANDROIDID = "";
        }

        return ANDROIDID;
    }

    public static String getAndroidSerial() {
        String serial = "";
        try {
            // From API 29 the serial is not read and the result is ""; API 26 to 28 call
            // Build.getSerial, which throws without the phone-state permission and lands in the
            // catch; older versions read Build.SERIAL.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = android.os.Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals(serial, "unknown")) {
            serial = "";
        }

        return serial;
    }

    /**
     * Unlike the ID methods this sends the raw Build values, not length digits, plus the getMAC
     * string in its hyphen format; a JSONException stops filling, leaving only the keys already
     * put.
     */
    public static String getDeviceOtherInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("AndroidSerial", DeviceUtils.getAndroidSerial());
            obj.put("BOARD", Build.BOARD);
            obj.put("CPU_ABI", Build.CPU_ABI);
            obj.put("DEVICE", Build.DEVICE);
            obj.put("MANUFACTURER", Build.MANUFACTURER);
            obj.put("DISPLAY", Build.DISPLAY);
            obj.put("HOST", Build.HOST);
            obj.put("ID", Build.ID);
            obj.put("MODEL", Build.MODEL);
            obj.put("TAGS", Build.TAGS);
            obj.put("TYPE", Build.TYPE);
            obj.put("USER", Build.USER);
            obj.put("PRODUCT", Build.PRODUCT);
            obj.put("MAC", DeviceUtils.getMAC(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String getDeviceInfo(Context context) {
        DeviceUtils.getResolution(context);
        return "";
    }

    /**
     * A null, empty or "null"-containing operator returns false before the prefix test, so a
     * missing SIM never matches.
     */
    public static boolean isChinaSimCard(final Context ctx) {
        final String operator = getSimOperator(ctx);
        if (isOperatorEmpty(operator)) {
            return false;
        }
//      国内的sim卡编号一般都是以460开头的
        return operator.startsWith("460");
    }

    /**
     * Lowercasing with Locale.US makes "NULL" and "Null" count as empty and keeps locale-specific
     * case rules, such as Turkish dotted and dotless i, out of the comparison.
     */
    private static boolean isOperatorEmpty(final String operator) {
        return operator == null || operator.equals("")
                || operator.toLowerCase(Locale.US).contains("null") ? true : false;
    }
}
