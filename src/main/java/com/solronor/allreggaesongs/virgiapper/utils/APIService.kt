/*
 * Retrofit declaration of GET ads_codes?app_id=…, answered as an AdsCodesResponse.
 */
package com.solronor.allreggaesongs.virgiapper.utils

import models.AdsCodesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface APIService {
    @GET("ads_codes")
    fun getAdsCodes(@Query("app_id") appId: String): Call<AdsCodesResponse>
}
