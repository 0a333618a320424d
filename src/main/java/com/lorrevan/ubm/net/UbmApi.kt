package com.lorrevan.ubm.net

import com.lorrevan.ubm.data.model.FileModel
import com.lorrevan.ubm.data.model.OssPolicy
import com.lorrevan.ubm.data.model.TripInfo
import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.FinishedFilesBody
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.OssNotifyBody
import com.lorrevan.ubm.data.upload.body.OssRequestBody
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.data.upload.body.TripMergeBody
import com.lorrevan.ubm.data.upload.body.UnMergedTripsBody
import com.lorrevan.ubm.data.upload.body.UserBody
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.net.calladapter.NetworkResponseAdapterFactory
import com.lorrevan.ubm.net.convertor.CommonConverterFactory
import com.lorrevan.ubm.net.interceptor.HttpLogSlsInterceptor
import com.lorrevan.ubm.net.interceptor.JwtCommonInterceptor
import com.lorrevan.ubm.net.interceptor.SignParamsInterceptor
import com.lorrevan.ubm.net.interceptor.TokenRefreshAuthenticator
import com.lorrevan.ubm.ui.tripdetails.models.EventDesc
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity
import com.lorrevan.ubm.ui.tripdetails.models.TripResultRequest
import com.lorrevan.ubm.ui.tripdetails.models.TripSafeFactorRequest
import com.lorrevan.ubm.ui.tripdetails.models.UbmTripMarkerRequest
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryRequest
import com.lorrevan.ubm.ui.triphistory.body.UbmHistoryStatisticsRequest
import com.lorrevan.ubm.ui.triphistory.models.TripHistoryEntity
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The backend's service: every call is a signed JSON POST answered with {code, msg, data}.
 */
interface UbmApi {

    @POST("trip/info")
    suspend fun tripInfo(@Body body: UserBody): NetworkResponse<ResponseResult<TripInfo>, GenericError>

    @POST("trip/checkMerge")
    suspend fun checkMerge(@Body body: FinishedFilesBody): NetworkResponse<ResponseResult<FileModel>, GenericError>

    @POST("trip/checkMergeAuto")
    suspend fun checkMergeAuto(@Body body: TripMergeBody): NetworkResponse<ResponseResult<Any>, GenericError>

    @POST("oss/policy")
    suspend fun uploadPolicy(@Body body: OssRequestBody): NetworkResponse<ResponseResult<OssPolicy>, GenericError>

    /** A multipart POST to the host that uploadPolicy names. */
    @Multipart
    @POST
    suspend fun uploadToOss(
        @Url host: String,
        @Part key: MultipartBody.Part,
        @Part policy: MultipartBody.Part,
        @Part accessId: MultipartBody.Part,
        @Part status: MultipartBody.Part,
        @Part signature: MultipartBody.Part,
        @Part md5: MultipartBody.Part,
        @Part callback: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): NetworkResponse<ResponseResult<Any>, GenericError>

    @POST("oss/notify")
    suspend fun confirmUpload(@Body body: OssNotifyBody): NetworkResponse<ResponseResult<Any>, GenericError>

    @POST("trip/unmerged")
    suspend fun getUnMergedTrips(@Body body: UnMergedTripsBody): NetworkResponse<ResponseResult<List<UnMergedTrip>>, GenericError>

    @POST("history/list")
    suspend fun getUbmTripHistoryByType(@Body request: UbmHistoryRequest): NetworkResponse<ResponseResult<List<TripHistoryEntity>>, GenericError>

    @POST("history/statistics")
    suspend fun getUbmTripStaticTop(@Body request: UbmHistoryStatisticsRequest): NetworkResponse<ResponseResult<TripStatisticEntity>, GenericError>

    @POST("trip/result")
    suspend fun getTripResultRemote(@Body request: TripResultRequest): NetworkResponse<ResponseResult<TripResultEntity>, GenericError>

    @POST("trip/safeDesc")
    suspend fun getSafeDescRemote(@Body request: TripSafeFactorRequest): NetworkResponse<ResponseResult<EventDesc>, GenericError>

    @POST("trip/marker")
    suspend fun getUbmTripMarker(@Body request: UbmTripMarkerRequest): NetworkResponse<ResponseResult<String>, GenericError>

    companion object {
        /** The system property that holds the server's base URL when [baseUrl] is not set. */
        const val BASE_URL_PROPERTY = "ubm.baseUrl"

        /** The server's base URL, ending in "/"; set before the first call. */
        @Volatile
        var baseUrl: String? = null

        private var instance: UbmApi? = null
        private var instanceUrl: String? = null

        @JvmStatic
        fun getInstance(): UbmApi = synchronized(this) {
            val url = baseUrl ?: System.getProperty(BASE_URL_PROPERTY)
                ?: throw IllegalStateException("UbmApi.baseUrl is not set")
            instance?.takeIf { url == instanceUrl }?.let { return@synchronized it }
            val client = OkHttpClient.Builder()
                .addInterceptor(JwtCommonInterceptor())
                .addInterceptor(SignParamsInterceptor())
                .addInterceptor(HttpLogSlsInterceptor())
                .authenticator(TokenRefreshAuthenticator())
                .build()
            Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(CommonConverterFactory.create())
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .build()
                .create(UbmApi::class.java)
                .also { instance = it; instanceUrl = url }
        }
    }
}
