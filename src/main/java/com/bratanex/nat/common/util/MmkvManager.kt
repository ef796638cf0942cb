/*
 * Wraps two multi-process MMKV stores: a main store for the selected server and generic strings,
 * and a settings store for strings, booleans and ints. Each store opens lazily on first use. Every
 * accessor uses a safe call, so a null store turns writes into no-ops and makes reads return the
 * default or null.
 */
package com.bratanex.nat.common.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 管理器
 * 用于本地快速存取小型数据
 */
object MmkvManager {
    // 主要存储 ID
    const val ID_MAIN = "mainStorage"
    // 设置存储 ID
    const val ID_SETTING = "settingStorage"
    
    const val KEY_SELECTED_SERVER = "selected_server"
    
    // 主存储实例
    private val mainStorage: MMKV? by lazy {
        // The on-disk ID is "pioneer_main", not the value of ID_MAIN; getMMKV maps between the
        // two.
        MMKV.mmkvWithID("pioneer_main", MMKV.MULTI_PROCESS_MODE)
    }
    
    // 设置存储实例
    private val settingsStorage: MMKV? by lazy {
        MMKV.mmkvWithID("pioneer_settings", MMKV.MULTI_PROCESS_MODE)
    }
    
    // 已选择的服务器
    fun encodeSelectedServer(server: String) {
        mainStorage?.encode(KEY_SELECTED_SERVER, server)
    }
    
    fun decodeSelectedServer(): String? {
        return mainStorage?.decodeString(KEY_SELECTED_SERVER)
    }
    
    fun removeSelectedServer() {
        mainStorage?.removeValueForKey(KEY_SELECTED_SERVER)
    }
    
    // 通用存储
    fun encode(key: String, value: String) {
        mainStorage?.encode(key, value)
    }
    
    fun decodeString(key: String, defaultValue: String): String {
        // The elvis also catches a null result, so this never returns null.
        return mainStorage?.decodeString(key, defaultValue) ?: defaultValue
    }
    
    fun remove(key: String) {
        mainStorage?.removeValueForKey(key)
    }
    
    // 设置存储
    fun encodeSettingsString(key: String, value: String) {
        settingsStorage?.encode(key, value)
    }
    
    /**
     * There is no elvis here, so a null settingsStorage yields null even when a default is given.
     */
    fun decodeSettingsString(key: String, defaultValue: String? = null): String? {
        return settingsStorage?.decodeString(key, defaultValue)
    }
    
    fun encodeSettingsBool(key: String, value: Boolean) {
        settingsStorage?.encode(key, value)
    }
    
    fun decodeSettingsBool(key: String, defaultValue: Boolean = false): Boolean {
        return settingsStorage?.decodeBool(key, defaultValue) ?: defaultValue
    }
    
    fun encodeSettingsInt(key: String, value: Int) {
        settingsStorage?.encode(key, value)
    }
    
    fun decodeSettingsInt(key: String, defaultValue: Int = 0): Int {
        return settingsStorage?.decodeInt(key, defaultValue) ?: defaultValue
    }
    
    // 获取 MMKV 实例
    fun getMMKV(id: String): MMKV? {
        // Any other ID opens a new handle in MMKV's default single-process mode rather than one of
        // the shared lazy instances.
        return when (id) {
            ID_MAIN -> mainStorage
            ID_SETTING -> settingsStorage
            else -> MMKV.mmkvWithID(id)
        }
    }
}
