package com.obrovan.net

/**
 * A failed request as the callbacks report it: the server's Ret code (or a local one such as -3
 * for a transport failure, 429 for a throttled call) and its message.
 */
data class ErrorModel(val code: Int, val message: String?)
