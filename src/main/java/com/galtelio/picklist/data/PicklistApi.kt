/*
 * Retrofit suspend endpoints to list orders, fetch one order, post its picks and post a
 * transition; the paths are relative to the client's base URL.
 */
package com.galtelio.picklist.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PicklistApi {
    @GET("api/v1/orders")
    suspend fun orders(
        @Query("company_id") companyId: Long,
        @Query("status") status: String,
        @Query("assigned_to_me") assignedToMe: Boolean
    ): OrderList

    @GET("api/v1/orders/{otId}")
    suspend fun order(
        @Path("otId") otId: Long,
        @Query("company_id") companyId: Long
    ): OrderDetail

    /**
     * Responds with an OrderDetail, the same type that the single-order GET returns.
     */
    @POST("api/v1/orders/{otId}/picks")
    suspend fun savePicks(
        @Path("otId") otId: Long,
        @Body body: PicksRequest
    ): OrderDetail

    @POST("api/v1/orders/{otId}/transition")
    suspend fun transition(
        @Path("otId") otId: Long,
        @Body body: TransitionRequest
    ): TransitionResponse
}
