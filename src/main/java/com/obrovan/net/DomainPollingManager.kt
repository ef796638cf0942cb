package com.obrovan.net

import android.util.Log
import com.obrovan.utils.getBaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

/**
 * Domain Polling Manager with priority-based system
 * - New domains get priority 1 (highest), existing domains get priority +1
 * - Unhealthy domains are skipped and become healthy again after 15 days
 */
object DomainPollingManager {
    private const val TAG = "DomainPollingManager"

    // MMKV for fast storage
    private val mmkv by lazy {
        // MULTI_PROCESS_MODE lets several app processes share this store.
        MMKV.mmkvWithID("DomainPollingManager", MMKV.MULTI_PROCESS_MODE)
    }

    // MMKV keys
    private const val DOMAIN_PRIORITY_CACHE_KEY = "domain_priority_cache"
    private const val MMKV_DOMAIN_DATA_KEY = "domain_data"
    private const val DOMAIN_HEALTH_CACHE_KEY = "domain_health_cache"

    // Data class to store domain information
    data class DomainInfo(
        val domain: String,
        var priority: Int,
        var isHealthy: Boolean = true,
        var lastCheckTime: Long = 0
    )

    // Cache storage
    private val domainInfoMap = ConcurrentHashMap<String, DomainInfo>()

    private val defaultDomains = listOf(
        "https://app.alpha.example",
        "https://app.beta.example",
        "https://cdn.gamma.example"
    )

    /**
     * Readers on other threads see a replaced list at once; the list itself is never mutated in
     * place.
     */
    @Volatile
    private var currentDomains: List<String> = defaultDomains

    /**
     * Check and recover expired domains after 15 days
     */
    private fun checkAndRecoverExpiredDomains() {
        val currentTime = System.currentTimeMillis()
        var hasChanges = false

        domainInfoMap.values.forEach { domainInfo ->
            if (!domainInfo.isHealthy && (currentTime - domainInfo.lastCheckTime) > (15 * 24 * 60 * 60 * 1000)) {
                domainInfo.isHealthy = true
                domainInfo.lastCheckTime = currentTime
                hasChanges = true
            }
        }

        if (hasChanges) {
            saveDomainPriorityCache()
        }
    }

    /**
     * Load cached domain priority from MMKV (replaces SharedPreferences)
     */
    private fun loadCachedDomainPriority() {
        try {
            // A null here means no MMKV data exists yet, which is the only case where the older
            // SharedPreferences store is consulted.
            val cachedData = mmkv.decodeString(MMKV_DOMAIN_DATA_KEY)
            if (cachedData != null) {
                val gson = Gson()
                val type = object : TypeToken<Map<String, DomainInfo>>() {}.type
                val cachedDomains: Map<String, DomainInfo> = gson.fromJson(cachedData, type)
                // The map is replaced, not merged, so entries added before loading are lost; a
                // parse failure throws before the clear and leaves the map as it was.
                domainInfoMap.clear()
                domainInfoMap.putAll(cachedDomains)

                // Update current domains based on priority
                currentDomains = domainInfoMap.values
                    .sortedBy { it.priority }
                    .map { it.domain }
            } else {
                // Try to migrate from old SharedPreferences cache
                migrateFromSharedPreferences()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached domain priorities: ${e.message}", e)
        }
    }

    /**
     * Migrate from SharedPreferences to MMKV
     */
    private fun migrateFromSharedPreferences() {
        try {
            // The SharedPreferences file name is the legacy store name, unrelated to the MMKV
            // instance ID.
            val oldPrefs = getBaseApplication().getSharedPreferences("domain_priority_cache", android.content.Context.MODE_PRIVATE)
            val cachedData = oldPrefs.getString(MMKV_DOMAIN_DATA_KEY, null)

            if (cachedData != null) {
                // Found old data, migrate to MMKV
                mmkv.encode(MMKV_DOMAIN_DATA_KEY, cachedData)

                // Parse and load the data
                val gson = Gson()
                val type = object : TypeToken<Map<String, DomainInfo>>() {}.type
                val cachedDomains: Map<String, DomainInfo> = gson.fromJson(cachedData, type)
                domainInfoMap.clear()
                domainInfoMap.putAll(cachedDomains)

                // Update current domains
                currentDomains = domainInfoMap.values
                    .sortedBy { it.priority }
                    .map { it.domain }

                // Clear old SharedPreferences data
                oldPrefs.edit().clear().apply()

            }
        } catch (e: Exception) {
            Log.e(TAG, "Error migrating from SharedPreferences: ${e.message}", e)
        }
    }

    /**
     * Save domain priority to MMKV
     */
    private fun saveDomainPriorityCache() {
        try {
            val gson = Gson()
            // The whole map is serialized on every change; its keys are the domain strings,
            // matching what loading expects.
            val jsonData = gson.toJson(domainInfoMap)
            mmkv.encode(MMKV_DOMAIN_DATA_KEY, jsonData)
        } catch (e: Exception) {
            Log.e(TAG, "Error saving domain priorities: ${e.message}", e)
        }
    }

    /**
     * Add a healthy domain with priority 1, increment all existing domain priorities by 1.
     */
    fun addHealthyDomainWithTopPriority(domain: String) {
        // 1. Tăng priority của tất cả domain hiện có
        domainInfoMap.values.forEach { it.priority += 1 }

        // 2. Thêm domain mới với priority = 1
        val newDomainInfo = DomainInfo(
            domain = domain,
            priority = 1,
            isHealthy = true,
            lastCheckTime = System.currentTimeMillis()
        )
        // Re-adding a domain already present replaces it at priority 1, but its old entry was
        // bumped first, leaving a gap in the sequence.
        domainInfoMap[domain] = newDomainInfo

        // 3. Lưu lại cache
        saveDomainPriorityCache()
    }

    /**
     * Get the best available domain based on priority.
     */
    fun getBestDomain(): String? {
        // Kiểm tra và phục hồi các domain hết hạn trước
        this.checkAndRecoverExpiredDomains()

        // Lọc ra các domain khỏe mạnh và sắp xếp theo ưu tiên (số nhỏ hơn = ưu tiên cao hơn)
        val healthyDomains = domainInfoMap.values
            .filter { it.isHealthy }
            .sortedBy { it.priority }

        // Trả về tên miền có ưu tiên cao nhất, hoặc null nếu không có miền nào khỏe mạnh
        return healthyDomains.firstOrNull()?.domain
    }

    /**
     * Get the current domain statistics for monitoring/debugging.
     */
    fun getDomainStats(): String {
        // Sắp xếp theo ưu tiên để thấy rõ thứ tự
        val sortedDomains = domainInfoMap.values.sortedBy { it.priority }
        // Unhealthy domains are included here, unlike getOrderedDomains.
        return sortedDomains.joinToString("\n") {
            "Domain: ${it.domain}, Priority: ${it.priority}, Healthy: ${it.isHealthy}"
        }
    }

    /**
     * Get an ordered list of all currently healthy domains based on their priority.
     */
    fun getOrderedDomains(): List<String> {
        // Kiểm tra và phục hồi các domain hết hạn trước
        this.checkAndRecoverExpiredDomains()

        // Lọc, sắp xếp và ánh xạ trong một chuỗi xử lý
        val orderedDomains = domainInfoMap.values
            .filter { it.isHealthy } // 1. Chỉ lấy các domain khỏe mạnh
            .sortedBy { it.priority } // 2. Sắp xếp theo ưu tiên (số nhỏ hơn là ưu tiên cao hơn)
            .map { it.domain }        // 3. Lấy ra tên miền

        if (orderedDomains.isNotEmpty()) {}

        return orderedDomains
    }

    /**
     * Initialize with default domains and load cached priority.
     */
    fun initialize() {
        // Load priority từ MMKV
        loadCachedDomainPriority()

        // Nếu không có domain nào được lưu, khởi tạo với các domain mặc định
        if (domainInfoMap.isEmpty()) {
            // Defaults are only written when nothing was loaded or migrated, so cached priorities
            // win over the built-in list.
            defaultDomains.forEachIndexed { index, domain ->
                // Mỗi domain mặc định có ưu tiên tăng dần (1, 2, 3...)
                domainInfoMap[domain] = DomainInfo(
                    domain = domain,
                    priority = index + 1,
                    isHealthy = true, // Mặc định là khỏe mạnh
                    lastCheckTime = 0L
                )
            }
            // lastCheckTime 0 marks defaults as never checked.
            saveDomainPriorityCache() // Lưu lại cấu hình mặc định
        }

        // Sau khi tải, kiểm tra xem có domain nào đã hết hạn không
        checkAndRecoverExpiredDomains()
    }

    /**
     * Mark a domain as unhealthy and schedule a recovery check.
     */
    fun markDomainAsUnhealthy(domain: String) {
        val domainInfo = domainInfoMap[domain]
        if (domainInfo != null) {
            // Unknown domains are ignored; the timestamp set here starts the 15-day recovery
            // window.
            domainInfo.isHealthy = false
            domainInfo.lastCheckTime = System.currentTimeMillis()
            saveDomainPriorityCache()

            scheduleHealthRecovery(domain)
        }
    }

    /**
     * Promote a domain to priority 1 and mark it healthy, shifting the domains that were ahead of it down by one.
     */
    fun promoteDomainToPriority1(domain: String) {
        // Unknown domains are ignored; only domains already in the map can be promoted.
        val targetDomainInfo = domainInfoMap[domain] ?: return

        // Nếu domain đã ở ưu tiên 1, không cần làm gì cả
        if (targetDomainInfo.priority == 1) {
            return
        }

        val oldPriority = targetDomainInfo.priority // Lưu lại ưu tiên cũ để xử lý

        // Tăng ưu tiên của tất cả các domain có index thấp hơn
        domainInfoMap.values.forEach { info ->
            if (info.priority < oldPriority) {
                // Only domains ranked ahead of the target shift down by one, so for priorities
                // 1,2,3 promoting 3 gives 2,3,1 with no gaps or duplicates; domains behind it keep
                // their numbers.
                info.priority += 1
            }
        }

        // Cập nhật domain mục tiêu lên ưu tiên 1 và đảm bảo nó "khỏe mạnh"
        targetDomainInfo.priority = 1
        // Promotion also clears an unhealthy mark and resets the timer that the 15-day recovery
        // reads.
        targetDomainInfo.isHealthy = true
        targetDomainInfo.lastCheckTime = System.currentTimeMillis()

        // Lưu lại cấu hình mới
        saveDomainPriorityCache()
    }

    /**
     * Reset all domain health status to healthy.
     */
    fun resetAllDomainsHealth() {
        // Timestamps are left as they were, so a later failure restarts the window from its own
        // mark.
        domainInfoMap.values.forEach { it.isHealthy = true }
        saveDomainPriorityCache()
    }

    fun shutdown() {
        // Clear các collections
        domainInfoMap.clear()

        // MMKV đã là singleton toàn cục, không cần cleanup cụ thể
        // Chỉ cần clear in-memory cache
    }

    /**
     * Update domains from a config string (e.g., "domain1|domain2|domain3").
     */
    fun updateDomainsFromConfig(newDomains: String) {
        try {
            // Tách chuỗi và lọc các chuỗi rỗng
            val parsedDomains = newDomains.split("|").map { it.trim() }.filter { it.isNotEmpty() }

            // Nếu danh sách rỗng, không làm gì cả
            if (parsedDomains.isEmpty()) {
                return
            }

            // So sánh hiệu quả hơn bằng Set
            if (domainInfoMap.keys.toSet() == parsedDomains.toSet()) {
                return
            }

            // Logic quyết định có cập nhật "lạnh" hay không
            val shouldColdUpdate = domainInfoMap.values.isEmpty() || domainInfoMap.values.all { !it.isHealthy }

            if (shouldColdUpdate) {
                // --- CẬP NHẬT ĐẦY ĐỦ (COLD UPDATE) ---
                domainInfoMap.clear()
                // Config order becomes priority order, starting at 1; a domain listed twice keeps
                // the later index because the map entry is overwritten.
                parsedDomains.forEachIndexed { index, domain ->
                    domainInfoMap[domain] = DomainInfo(domain, index + 1, true, 0L)
                }
                currentDomains = parsedDomains
                saveDomainPriorityCache()
            } else {
                // --- CẬP NHẬT BỔ SUNG (WARM UPDATE) ---
                getBaseApplication().saveDomains(newDomains)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to update domains: ${e.message}", e)
        }
    }

    /**
     * Hook for a health recovery check of an unhealthy domain; currently does nothing.
     */
    private fun scheduleHealthRecovery(domain: String) {
    }
}
