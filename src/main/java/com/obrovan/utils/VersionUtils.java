/*
 * Normalizes version strings by stripping a v/V prefix, cutting at the first character that is
 * neither digit nor dot, collapsing repeated dots and trimming edge dots. It then compares them
 * numerically segment by segment, with missing segments counted as 0. needsUpdate,
 * formatVersionDisplay and isValidVersion build on the same cleaning. Blank, unparsable or failing
 * input compares as equal, so needsUpdate then reports no update.
 */
package com.obrovan.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 版本比较工具类 - 处理各种版本格式的标准化和比较
 */
public final class VersionUtils {
    public static final VersionUtils INSTANCE = new VersionUtils();
    private static final String TAG = "VersionUtils";
    
    private VersionUtils() {}
    
    /**
     * 清理版本字符串，移除前缀和无效字符
     */
    private String cleanVersionString(String version) {
        // Only one leading v or V is removed, and trimming comes after that check. So "v1.2"
        // becomes "1.2", but " v1.2" keeps its v, and the next step empties it.
        CharSequence trimmed = StringsKt.trim(
                StringsKt.removePrefix(StringsKt.removePrefix(version, "v"), "V"));
        String cleaned = trimmed.toString();
        
        // 移除任何非数字和点号字符
        Pattern pattern = Pattern.compile("[^0-9.].*");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        // Cuts at the first character that is not a digit or dot, so a suffix goes whole with its
        // digits: "1.2-beta3" becomes "1.2".
        String withoutSpecial = pattern.matcher(cleaned).replaceAll("");
        
        // 处理连续的点号
        Pattern pattern2 = Pattern.compile("\\.+");
        Intrinsics.checkNotNullExpressionValue(pattern2, "compile(...)");
        // "1..2" becomes "1.2"; the edge trim then turns ".1.2." into "1.2".
        String normalized = pattern2.matcher(withoutSpecial).replaceAll(".");
        return StringsKt.removeSuffix(StringsKt.removePrefix(normalized, "."), ".");
    }
    
    /**
     * 比较两个版本号
     * @param currentVersion 当前版本
     * @param remoteVersion 远程版本
     * @return -1: 当前版本较低需要更新, 0: 版本相等, 1: 当前版本较高
     */
    public int compareVersions(String currentVersion, String remoteVersion) {
        try {
            if ((currentVersion == null || StringsKt.isBlank(currentVersion)) || 
                (remoteVersion == null || StringsKt.isBlank(remoteVersion))) {
                return 0;
            }
            
            String cleanCurrent = cleanVersionString(currentVersion);
            String cleanRemote = cleanVersionString(remoteVersion);
            
            // An empty cleaned string splits into a single "" that parses to nothing, leaving the
            // list empty.
            List current = StringsKt.split(cleanCurrent, new String[]{"."}, false, 0);
            List remote = StringsKt.split(cleanRemote, new String[]{"."}, false, 0);
            
            // 解析版本号各段
            Iterable<String> parts = (Iterable<String>) current;
            Collection parsedParts = (Collection) new ArrayList();

            for (String part : parts) {
                Integer number = null;
                try {
                    // Only overflow can fail after cleaning. Such a segment is dropped and later
                    // ones shift left, so "1.99999999999.3" parses as [1, 3].
                    number = Integer.parseInt(part);
                } catch (NumberFormatException ignored) {
                }
                // Java implementation of Kotlin's mapNotNull
                if (number != null) {
                    parsedParts.add(number);
                }
            }
            List currentParts = (List) parsedParts;

            parts = (Iterable<String>) remote;
            parsedParts = (Collection) new ArrayList();
            for (String part : parts) {
                Integer number = null;
                try {
                    number = Integer.parseInt(part);
                } catch (NumberFormatException ignored) {
                }
                if (number != null) {
                    parsedParts.add(number);
                }
            }
            List remoteParts = (List) parsedParts;
            
            // 验证版本号有效性
            if (currentParts.isEmpty() || remoteParts.isEmpty()) {
                // If either side has no numeric segments, the versions compare as equal.
                return 0;
            }
            
            // 比较每个版本段
            int maxLength = Math.max(currentParts.size(), remoteParts.size());
            for (int i = 0; i < maxLength; i++) {
                int currentPart = 0;
                int remotePart = 0;
                // 越界的版本段按 0 处理
                if (i >= 0 && i <= CollectionsKt.getLastIndex(currentParts)) {
                    currentPart = (Integer) currentParts.get(i);
                }
                if (i >= 0 && i <= CollectionsKt.getLastIndex(remoteParts)) {
                    remotePart = (Integer) remoteParts.get(i);
                }
                if (currentPart < remotePart) return -1;
                if (currentPart > remotePart) return 1;
            }
            
            return 0;
            
        } catch (Exception e) {
            // Any failure is logged and treated as equal.
            Log.e(TAG, "Version comparison failed: " + e.getMessage(), e);
            return 0;
        }
    }
    
    /**
     * 检查是否需要更新
     */
    public boolean needsUpdate(String currentVersion, String remoteVersion) {
        // Only a strict -1 counts, so equal, newer or unparsable versions give false.
        return compareVersions(currentVersion, remoteVersion) == -1;
    }
    
    /**
     * 格式化版本显示
     */
    public String formatVersionDisplay(String version) {
        if (version == null || StringsKt.isBlank(version)) {
            return "Unknown";
        }
        
        // 清理版本字符串
        String cleaned = cleanVersionString(version);
        // "v2.0" shows as "V2.0". "beta" cleans to "", so the raw text is shown instead: "Vbeta".
        return cleaned.length() > 0 ? "V" + cleaned : "V" + version;
    }
    
    /**
     * 验证版本号格式是否有效
     */
    public boolean isValidVersion(String version) {
        if (version == null || StringsKt.isBlank(version)) {
            return false;
        }
        
        try {
            String cleaned = cleanVersionString(version);
            List parts = StringsKt.split(cleaned, new String[]{"."}, false, 0);
            // The suffix is already cut, so "1.2-beta" is valid. "abc" cleans to "", which is not
            // an int, so it is invalid. A segment beyond the int range also fails.
            return !parts.isEmpty() && ((List<String>) parts).stream().allMatch(x -> StringsKt.toIntOrNull(x) != null);
        } catch (Exception e) {
            return false;
        }
    }
}
