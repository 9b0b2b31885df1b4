/*
 * Gson fills these fields by name from the search reply; a key that is absent leaves its field
 * null.
 */
package com.evvevex.numberfinder.data.api

class CommonResponse {
    var status: String? = null
    var name: String? = null
}
