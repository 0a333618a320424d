/*
 * Gives callers one place for the trip upload's data: local TripMap rows through a TripMapDao
 * taken from the database once, and remote calls through UbmApi. Local methods pass straight to
 * the DAO. Remote methods wrap their arguments in request bodies, turning numbers into strings,
 * and return UbmApi's NetworkResponse unchanged, so callers tell success from GenericError
 * themselves. uploadToOss builds a multipart form from an Oss value and posts it to the host named
 * in that value.
 */
package repository

import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.data.model.FileModel
import com.lorrevan.ubm.data.model.OssPolicy
import com.lorrevan.ubm.data.model.TripInfo
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.FinishedFilesBody
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.Oss
import com.lorrevan.ubm.data.upload.body.OssNotifyBody
import com.lorrevan.ubm.data.upload.body.OssParts
import com.lorrevan.ubm.data.upload.body.OssRequestBody
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.data.upload.body.TripMergeBody
import com.lorrevan.ubm.data.upload.body.UnMergedTripsBody
import com.lorrevan.ubm.data.upload.body.UserBody
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The upload's data: the local trip map rows in UbmDatabase and the backend's calls on UbmApi.
 */
class UbmRepository(private val api: UbmApi, database: UbmDatabase) {

    /**
     * Fetched once at construction and shared by every local method below.
     */
    private val tripMapDao = database.getTripMapDao()

    suspend fun getTripsByLocalId(localTripId: String): List<TripMap> = tripMapDao.getTripsByLocalId(localTripId)

    /** getTrips(uid, "") gives the rows that have no server trip id yet. */
    suspend fun getTrips(uid: String, tripId: String): List<TripMap> = tripMapDao.getTrips(uid, tripId)

    /**
     * The DAO inserts with REPLACE, so inserting a TripMap whose key already exists overwrites the
     * stored row.
     */
    suspend fun insertTrip(trip: TripMap) = tripMapDao.insertTrip(trip)

    /**
     * Finds the stored row by local_trip_id; when none matches, nothing changes.
     */
    suspend fun updateTrip(trip: TripMap) = tripMapDao.updateTrip(trip)

    suspend fun deleteTrip(localTripId: String) = tripMapDao.deleteTrip(localTripId)

    /**
     * uid and vid are wrapped in a UserBody and sent as they are.
     */
    suspend fun tripInfo(uid: String, vid: String): NetworkResponse<ResponseResult<TripInfo>, GenericError> =
        api.tripInfo(UserBody(uid, vid))

    suspend fun checkMerge(uid: String, tripId: String): NetworkResponse<ResponseResult<FileModel>, GenericError> =
        api.checkMerge(FinishedFilesBody(uid, tripId))

    /**
     * The counters go out as strings, and TripMergeBody takes them as autoStart then autoEnd, the
     * reverse of this method's parameter order: autoStart 1 and autoEnd 0 are sent as "1" and "0".
     */
    suspend fun checkMergeAuto(
        autoStart: Int,
        autoEnd: Int,
        uid: String,
        tripId: String
    ): NetworkResponse<ResponseResult<Any>, GenericError> =
        api.checkMergeAuto(TripMergeBody(uid, tripId, autoStart.toString(), autoEnd.toString()))

    /**
     * The third body field is always the fixed string "pb"; only uid, tripId and customData vary
     * per call.
     */
    suspend fun uploadPolicy(
        uid: String,
        tripId: String,
        customData: String
    ): NetworkResponse<ResponseResult<OssPolicy>, GenericError> =
        api.uploadPolicy(OssRequestBody(uid, tripId, "pb", customData))

    suspend fun uploadToOss(oss: Oss): NetworkResponse<ResponseResult<Any>, GenericError> {
        // The key part joins oss.dir and the file name with nothing between them, so dir "a/" and
        // file "t.pb" give "a/t.pb". The file is streamed as application/octet-stream, and
        // success_action_status is always "200".
        val parts = OssParts(
            MultipartBody.Part.createFormData(
                "file", oss.file.name, oss.file.asRequestBody("application/octet-stream".toMediaType())
            ),
            MultipartBody.Part.createFormData("key", oss.dir + oss.file.name),
            MultipartBody.Part.createFormData("policy", oss.policy),
            MultipartBody.Part.createFormData("OSSAccessKeyId", oss.accessID),
            MultipartBody.Part.createFormData("success_action_status", "200"),
            MultipartBody.Part.createFormData("Signature", oss.signature),
            MultipartBody.Part.createFormData("md5", oss.md5),
            MultipartBody.Part.createFormData("callback", oss.callback)
        )
        // with(parts) exposes OssParts' members. The arguments are positional, so this order, with
        // the file part last although it is built first, has to follow UbmApi.uploadToOss's
        // parameter list.
        return with(parts) {
            api.uploadToOss(
                oss.host, keyPart, policyPart, accessPart, statusPart, signaturePart, md5Part, callbackPart, filePart
            )
        }
    }

    /**
     * md5 and ossKey go into an OssNotifyBody together with uid and tripId, unchanged.
     */
    suspend fun confirmUpload(
        uid: String,
        tripId: String,
        md5: String,
        ossKey: String
    ): NetworkResponse<ResponseResult<Any>, GenericError> = api.confirmUpload(OssNotifyBody(uid, tripId, md5, ossKey))

    /**
     * pageIndex and pageSize are sent as strings, and the body takes uid, pageIndex, pageSize,
     * vid, a different order from this method's parameters.
     */
    suspend fun getUnMergedTrips(
        pageIndex: Int,
        pageSize: Int,
        uid: String,
        vid: String
    ): NetworkResponse<ResponseResult<List<UnMergedTrip>>, GenericError> =
        api.getUnMergedTrips(UnMergedTripsBody(uid, pageIndex.toString(), pageSize.toString(), vid))
}
