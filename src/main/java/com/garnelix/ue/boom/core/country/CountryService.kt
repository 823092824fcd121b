/*
 * Gets the user's country code from the API's semicolon-separated status response and caches it.
 * Construction starts a background prefetch whose errors are dropped. Later calls return the
 * cached code, or fetch again while none is cached.
 */
package com.garnelix.ue.boom.core.country

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CountryService(
    private val countryApi: CountryApi
) {

    /**
     * Stays empty until a status-1 response is parsed, and userCountrySingle reads it to skip the
     * network.
     */
    var userCountry = ""
        private set

    init {
        // Errors of the initial prefetch are ignored
        fetchUserCountry().subscribeOn(Schedulers.io())
            .doOnError {
            }.subscribe({ }, { })
    }

    fun userCountrySingle(): Single<String> {
        return if (!userCountry.isEmpty()) {
            Single.just(userCountry)
        } else {
            fetchUserCountry()
        }
    }

    private fun fetchUserCountry(): Single<String> {
        return countryApi.getUserCountry()
            .subscribeOn(Schedulers.io())
            .flatMap { countryResponse ->
                when {
                    // Checked first so that reading the first character cannot fail on an empty
                    // body.
                    countryResponse.isEmpty() -> Single.error(
                        Exception("Failed to get user country. Empty response."))
                    countryResponse[0] == '0' -> Single.error(
                        Exception("Failed to get user country. Something wrong"))
                    countryResponse[0] == '1' -> {
                        // Splitting "1;XX;more" on semicolons gives XX at index 1, which is cached
                        // and then emitted.
                        userCountry = countryResponse.split(";")[1]
                        Single.just(userCountry)
                    }
                    countryResponse[0] == '2' -> Single.error(
                        Exception("Failed to get user country. Not found in database"))
                    else -> Single.error(
                        Exception("Failed to get user country. Invalid response."))
                }
            }
    }


}
