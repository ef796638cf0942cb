package com.obrovan.net

import android.content.Context

import com.mivador.libcrypto.JniCallNative

import java.io.File

/**
 * Domain Manager
 * Keeps the list of backend domains, stored encrypted on disk with hardcoded fallbacks
 */
object DomainManager {

    private const val DOMAINS_FILE = "domains.dat"
    private const val TAG = "DomainManager"

    // Hardcoded fallback domains, used when no valid saved list exists
    private val DEFAULT_DOMAINS = listOf(
        "https://app.alpha.example",
        "https://app.beta.example",
        "https://cdn.gamma.example"
    )

    /**
     * Get default fallback domains
     */
    fun getDefaultDomains(): List<String> {
        return DEFAULT_DOMAINS
    }

    /**
     * Load domains from saved file
     */
    fun loadDomains(context: Context): List<String> {
        return try {
            val file = File(context.filesDir, DOMAINS_FILE)
            if (!file.exists()) return DEFAULT_DOMAINS

            val encrypted = file.readText().trim()
            if (encrypted.isEmpty()) return DEFAULT_DOMAINS

            val decrypted = JniCallNative.Decrypt(encrypted)
            if (decrypted.isNullOrBlank()) return DEFAULT_DOMAINS

            // Entries are trimmed and blanks dropped, so "a| |b" loads as [a, b]; an all-blank
            // list falls back to the defaults.
            val domains = decrypted.split("|").map { it.trim() }.filter { it.isNotEmpty() }
            domains.ifEmpty { DEFAULT_DOMAINS }
        } catch (e: Exception) {
            // Any read or decrypt failure falls back to the defaults.
            DEFAULT_DOMAINS
        }
    }

    /**
     * Save domains to file (encrypted)
     */
    fun saveDomains(context: Context, domains: List<String>) {
        try {
            // This is the same "|" separator loadDomains splits on, so a domain containing "|"
            // would load back as two entries.
            val plain = domains.joinToString("|")
            val encrypted = JniCallNative.Encrypt(plain)
            // A blank result leaves the previously saved file untouched.
            if (encrypted.isNullOrBlank()) return

            File(context.filesDir, DOMAINS_FILE).writeText(encrypted)
        } catch (_: Exception) { }
    }
}
