/*
 * Uploads a trip's pb files to object storage and keeps the local trip table in step with server
 * trip ids. The public entry points first resolve a server trip id from a local one. They then ask
 * the server which file md5s it already holds, upload each local file it lacks with a per-file
 * upload policy, confirm each upload, and run the check a second time to get the final code. The
 * background path does this for every pending trip and, on code 1, calls PbFileStore.delete and
 * removes the trip row. The class also schedules and cancels a uniquely named, three-hourly
 * WorkManager job that carries the uid.
 */
package com.lorrevan.ubm.data.upload

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.lorrevan.ubm.UbmDatabase
import com.lorrevan.ubm.data.model.FileModel
import com.lorrevan.ubm.data.model.OssPolicy
import com.lorrevan.ubm.data.model.TripInfo
import com.lorrevan.ubm.data.model.TripMap
import com.lorrevan.ubm.data.model.UnMergedTrip
import com.lorrevan.ubm.data.upload.body.GenericError
import com.lorrevan.ubm.data.upload.body.Oss
import com.lorrevan.ubm.data.upload.body.ResponseResult
import com.lorrevan.ubm.data.upload.body.toResponseResult
import com.lorrevan.ubm.manager.UploadWorker
import com.lorrevan.ubm.net.UbmApi
import com.lorrevan.ubm.net.calladapter.NetworkResponse
import com.lorrevan.ubm.util.UbmLogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import repository.UbmRepository
import storage.PbFileStore
import scheduler.AlarmScheduler
import tripid.LocalTripIdProvider
import utils.PathUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class UploadHelper(private val context: Context) {

    companion object {
        private const val UPLOAD_BACKGROUND = "UPLOAD_BACKGROUND"
        /**
         * Key for the uid in the periodic work's input data.
         */
        const val UID = "UID"
    }

    private val ubmRepo: UbmRepository = UbmRepository(
        UbmApi.getInstance(),
        UbmDatabase.getDatabase(context.applicationContext)
    )

    /**
     * Shared by updateTripId and requestTripInfo. A Mutex is not reentrant, so neither of them may
     * be called from inside the other's lock.
     */
    private val mutex = Mutex()

    // 对比服务端已有文件，返回本地待上传的pb文件（md5 -> 路径）；
    // 没有待上传文件时提交自动打标信息，并返回其结果码
    private suspend fun checkMerge(
        uid: String,
        tripId: String
    ): ResponseResult<Map<String, String>> {
        // Stays -1 whenever local files are still missing on the server. Only the auto-tag
        // request, sent once nothing is left to upload, replaces it.
        var checkCode = -1
        val checkMergeResult = withContext(Dispatchers.IO) {
            requestCheckMerge(uid, tripId)
        }.toResponseResult()
        if (!checkMergeResult.isSuccessful()) return ResponseResult(checkCode, "", null)
        val list = checkMergeResult.data?.list ?: return ResponseResult(
            checkCode,
            "",
            null
        )
        val md5List = list.map { it.fileMd5 }
        // Example: the server lists md5 a and the trip folder holds files with md5 a and b.
        // mergeMap becomes {b -> path}, no auto-tag request is sent, and the code stays -1.
        val mergeMap = checkPBFiles(uid, tripId, md5List)
        if (mergeMap.isEmpty()) {
            val autoTag = getAutoTag(uid, tripId)
            checkCode = withContext(Dispatchers.IO) {
                requestCheckMergeAuto(uid, tripId, autoTag)
            }.toResponseResult().code
        }
        return ResponseResult(checkCode, "", mergeMap)
    }

    private suspend fun checkPBFiles(
        uid: String,
        tripId: String,
        list: List<String>
    ): Map<String, String> {
        val localTripId = getLocalTripIdByTripId(uid, tripId)
        val md5Paths = HashMap<String, String>()
        // An empty result here also makes checkMerge treat the trip as fully uploaded and send the
        // auto-tag request.
        if (localTripId.isEmpty()) return md5Paths
        val dir = PbFileStore.tripDir(localTripId)
        if (!dir.exists() || !dir.isDirectory) return md5Paths
        // Only files ending in ".pb" directly in the trip folder are read. A null listing gives an
        // empty map.
        val pbFiles =
            dir.listFiles { _, name -> name?.endsWith(".pb") ?: false } ?: return md5Paths
        for (f in pbFiles) {
            // Lowercased with Locale.US so the keys match the server's md5 strings in the
            // subtraction below. Two files with the same content collapse into one entry.
            val md5 = EncryptUtils.encryptMD5File2String(f.absolutePath).lowercase(Locale.US)
            md5Paths[md5] = f.absolutePath
        }
        // Removes every key that appears in the server's md5 list, leaving only files the server
        // lacks.
        return md5Paths - list
    }

    private suspend fun getTripIdByLocalTripId(
        uid: String,
        localTripId: String
    ): String {
        val trips = ubmRepo.getTripsByLocalId(localTripId)
        // The placeholder row is inserted after trips was read, so this call still returns an empty
        // id. The next call finds the row and asks the server for an id.
        if (trips.isEmpty()) {
            ubmRepo.insertTrip(TripMap(localTripId, uid, ""))
        }
        val trip = trips.firstOrNull() ?: return ""
        if (trip.tripID.isNotEmpty()) return trip.tripID
        // Reached only when a row exists but has no id yet. The server is asked for a fresh id.
        val info = withContext(Dispatchers.IO) {
            requestTripInfo(uid)
        }.toResponseResult()
        if (!info.isSuccessful()) return ""
        val serverTripId = info.data?.tripId ?: return ""
        return updateTripId(uid, localTripId, serverTripId)
    }
    private suspend fun getLocalTripIdByTripId(
        uid: String,
        tripId: String,
    ): String {
        val trips = ubmRepo.getTrips(uid, tripId)
        // Empty when no row matches, which callers treat as having no local files.
        return trips.firstOrNull()?.localTripID ?: ""
    }
    private suspend fun updateTripId(uid: String, localTripId: String, tripId: String): String {
        return mutex.withLock {
            // The row is read again under the lock. If another caller already stored an id, that
            // id is returned, so concurrent callers end up with the same id.
            val trips = ubmRepo.getTripsByLocalId(localTripId)
            val trip = trips.firstOrNull()
            if (trip != null && trip.tripID.isNotEmpty()) return trip.tripID
            val newTrip = trip?.apply {
                this.tripID = tripId
            } ?: TripMap(localTripId, uid, tripId)
            ubmRepo.updateTrip(newTrip)
            newTrip.tripID
        }
    }

    private suspend fun getAutoTag(uid: String, tripId: String): AutoTag {
        val trips = ubmRepo.getTrips(uid, tripId)
        val item = trips.firstOrNull()
        // With no matching row, both auto flags are sent as 0.
        return if (item != null) AutoTag(autoStart = item.autoStart, autoEnd = item.autoEnd)
        else AutoTag(autoStart = 0, autoEnd = 0)
    }

    private suspend fun uploadOssPbFile(
        uid: String,
        tripId: String,
        file: File,
        trigger: String,
        retries: Int
    ) {
        UbmLogUtils.persistLog(
            "UPLOAD_BUG_TAG",
            "the file is uploading is ${file.path} and the trigger is $trigger"
        )
        // The same lowercase md5 is sent for the policy, carried in Oss and confirmed, so all
        // three requests name the same file.
        val md5 = EncryptUtils.encryptMD5File2String(file).lowercase(Locale.US)
        val params = hashMapOf("md5" to md5)
        val policyCall = withContext(Dispatchers.IO) {
            requestUploadPolicy(uid, tripId, params)
        }.toResponseResult()
        if (!policyCall.isSuccessful()) return
        val ossInfo = policyCall.data ?: return
        // Every policy field is needed to build the Oss request. If any one is null, the file is
        // skipped without error.
        if (
            ossInfo.accessID == null
            || ossInfo.host == null
            || ossInfo.policy == null
            || ossInfo.signature == null
            || ossInfo.dir == null
            || ossInfo.callback == null
        ) return
        val zPath = "${file.parent}/${file.name}.z"
        val currentFile = if (PathUtils.isSamePath(file.absolutePath, zPath)) {
            File(zPath)
        } else file
        val oss = Oss(
            ossInfo.accessID,
            ossInfo.host,
            ossInfo.policy,
            ossInfo.signature,
            ossInfo.dir,
            ossInfo.callback,
            currentFile,
            md5
        )
        val uploadCode = uploadToOssWithRetry(
            oss,
            retries
        )
        // Only code 1 counts as uploaded. Any other code skips the confirmation, so the server is
        // not told about the file.
        if (uploadCode != 1) return
        withContext(Dispatchers.IO) {
            // The object name is dir followed directly by the file name, with no separator added.
            // The confirmation result is discarded.
            requestConfirmUpload(currentFile, trigger, uid, tripId, md5, oss.dir)
        }.toResponseResult()
    }

    private fun formatTime(time: Long): String {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between coroutines.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        return simpleDateFormat.format(Date(time))
    }

    private suspend fun localUnMergedTrips(uid: String): ArrayList<UnMergedTrip> {
        return ubmRepo.getTrips(uid, "")
            .filter {
                // The trip currently being recorded is left out because its files may still grow.
                it.localTripID != AlarmScheduler.getCurrentLocalTripId()
            }.mapNotNull {
                // A local id that toUnMergedTrip cannot parse is dropped from the list instead of
                // failing the whole call.
                try {
                    toUnMergedTrip(it.localTripID, uid)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.toCollection(ArrayList())
    }

    private suspend fun remoteUnMergedTrips(uid: String): List<UnMergedTrip> {
        val remoteResult = withContext(Dispatchers.IO) {
            requestUnMergedTrips(uid)
        }.toResponseResult()
        if (!remoteResult.isSuccessful()) return emptyList()
        val list = remoteResult.data ?: return emptyList()
        return list
            .filter {
                val trips = ubmRepo.getTrips(uid, it.tripId)
                val localTripId = trips.firstOrNull()?.localTripID
                // A remote trip with no local row is kept. A remote trip whose local row is the
                // current trip is left out.
                localTripId == null || localTripId != AlarmScheduler.getCurrentLocalTripId()
            }
    }

    private fun toUnMergedTrip(localTripId: String, uid: String): UnMergedTrip {
        // Example: "a_b_123" splits into three parts, and 123 is read as epoch milliseconds. A
        // single part throws IllegalArgumentException, and a non-numeric last part throws
        // NumberFormatException.
        val split = localTripId.split("_")
        if (split.size < 2) throw IllegalArgumentException()
        val time = split[split.size - 1].toLong()
        return UnMergedTrip(uid, localTripId, formatTime(time))
    }

    suspend fun getUnMergedTrips(uid: String): List<UnMergedTrip> {
        val local = localUnMergedTrips(uid)
        val remote = remoteUnMergedTrips(uid)
        // Local entries come first, then remote ones. The two lists are not deduplicated.
        return local + remote
    }

    suspend fun uploadPBFilesByLocalTrip(uid: String, localTripId: String): ResponseResult<String> {
        val tripId = getTripIdByLocalTripId(uid, localTripId)
        if (tripId.isEmpty()) return ResponseResult(-1, "未获得有效TripId", "")
        // The returned code is the one from uploadPbFilesByTrip. The message says "uploadFinished"
        // even when that code is not 1.
        val uploadCode = uploadPbFilesByTrip(uid, tripId)
        return ResponseResult(uploadCode, "uploadFinished", tripId)
    }

    suspend fun uploadPBFilesBackground(uid: String, retries: Int = 5) {
        val trips = getUnUploadTrips(uid)
        for (tripId in trips) {
            val list = ubmRepo.getTrips(uid, tripId)
            // Remote trips with no local row are skipped, as is the trip currently being recorded.
            if (list.isNotEmpty()
                && list[0].localTripID != AlarmScheduler.getCurrentLocalTripId()
            ) {
                // Local files and the row are removed only when the final check returns 1. Any
                // other code keeps them for the next run.
                if (uploadPbFilesByTrip(uid, tripId, "background", retries) == 1) {
                    PbFileStore.delete(list[0].localTripID)
                    ubmRepo.deleteTrip(list[0].localTripID)
                }
            }
        }
    }

    /**
     * Uploads one file directly, without asking the server which files it already has.
     */
    suspend fun uploadPbFileByLocalId(
        uid: String,
        localTripId: String,
        file: File,
        trigger: String,
        retries: Int = 5
    ) {
        val tripId = getTripIdByLocalTripId(uid, localTripId)
        if (tripId.isEmpty()) return
        uploadOssPbFile(uid, tripId, file, trigger, retries)
    }

    // 上传前先调用check接口，上传完成后再check一次，返回checkCode
    suspend fun uploadPbFilesByTrip(
        uid: String,
        tripId: String,
        trigger: String = "foreground",
        retries: Int = 5
    ): Int {
        val checkCodeData = checkMerge(uid, tripId)
        val checkCode = checkCodeData.code
        // Any of these four codes returns 1 at once, without uploading anything.
        if (checkCode == 1 || checkCode == 101009 || checkCode == 101005 || checkCode == 101007) {
            return 1
        }
        // Null data comes from a failed or empty check request, and -1 is returned.
        val md5Paths = checkCodeData.data ?: return -1
        for ((_, path) in md5Paths) {
            val file = File(path)
            // Files deleted since the check are skipped.
            if (FileUtils.isFileExists(file)) {
                uploadOssPbFile(uid, tripId, file, trigger, retries)
            }
        }
        // If every file has reached the server, this check finds nothing left and returns the
        // auto-tag code. Otherwise it returns -1.
        return checkMerge(uid, tripId).code
    }

    private suspend fun getUnUploadTrips(uid: String): List<String> {
        val availableTrips = ArrayList<String>()
        val trips = ubmRepo.getTrips(uid, "")
        for (trip in trips) {
            // Each call may create a placeholder row or request a server id as a side effect.
            val tripId = getTripIdByLocalTripId(uid, trip.localTripID)
            if (tripId.isNotEmpty()) {
                if (trip.localTripID != AlarmScheduler.getCurrentLocalTripId()) {
                    availableTrips.add(tripId)
                }
            }
        }
        val remoteResult = withContext(Dispatchers.IO) {
            requestUnMergedTrips(uid)
        }.toResponseResult()
        if (!remoteResult.isSuccessful()) return availableTrips
        val remoteTrips = remoteResult.data ?: return availableTrips
        // Remote ids are appended after the local ones without deduplication, so a trip found in
        // both sources is listed twice.
        availableTrips.addAll(remoteTrips.map { it.tripId })
        return availableTrips
    }

    // 递归重试，失败时最多再重试times次
    private suspend fun uploadToOssWithRetry(oss: Oss, times: Int): Int {
        val ossState = withContext(Dispatchers.IO) {
            requestUploadToOss(oss)
        }.toResponseResult()
        return if (ossState.isSuccessful()) {
            ossState.code
        } else {
            // Example: times = 5 allows up to six attempts in total. After that, the last failure
            // code is returned.
            if (times > 0) {
                uploadToOssWithRetry(
                    oss, times = times - 1
                )
            } else {
                ossState.code
            }
        }
    }

    /**
     * Work is unique by UPLOAD_BACKGROUND, so the given policy decides what happens to a job
     * already queued under that name.
     */
    fun startUploadBackground(uid: String, policy: ExistingPeriodicWorkPolicy) {
        val request = getRequest(uid)
        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork(UPLOAD_BACKGROUND, policy, request)
    }

    private fun getRequest(uid: String): PeriodicWorkRequest {
        val builder = Data.Builder()
        builder
            .putString(UID, uid)
        // Runs UploadWorker every three hours, with the uid under the UID key.
        return PeriodicWorkRequest
            .Builder(UploadWorker::class.java, 3, TimeUnit.HOURS)
            .setInputData(builder.build())
            .build()
    }

    /**
     * Uses the context passed in rather than the one held by the class, and cancels by the same
     * unique name.
     */
    fun stopUploadBackground(context: Context) {
        WorkManager
            .getInstance(context)
            .cancelUniqueWork(UPLOAD_BACKGROUND)
    }

    private suspend fun requestCheckMerge(
        uid: String,
        tripId: String
    ): NetworkResponse<ResponseResult<FileModel>, GenericError> {
        return ubmRepo.checkMerge(uid, tripId)
    }

    private suspend fun requestCheckMergeAuto(
        uid: String,
        tripId: String,
        autoTag: AutoTag
    ): NetworkResponse<ResponseResult<Any>, GenericError> {
        return ubmRepo.checkMergeAuto(autoTag.autoStart, autoTag.autoEnd, uid, tripId)
    }

    private suspend fun requestTripInfo(
        uid: String
    ): NetworkResponse<ResponseResult<TripInfo>, GenericError> {
        return mutex.withLock {
            // The local trip id sent comes from LocalTripIdProvider, not from the caller.
            ubmRepo.tripInfo(uid, LocalTripIdProvider.localTripId(context))
        }
    }

    private suspend fun requestUploadPolicy(
        uid: String,
        tripId: String,
        md5Map: HashMap<*, *>
    ): NetworkResponse<ResponseResult<OssPolicy>, GenericError> {
        // The map is sent as a JSON string, for example {"md5":"<hash>"}.
        val md5MapJson: String = Gson().toJson(md5Map)
        return ubmRepo.uploadPolicy(uid, tripId, md5MapJson)
    }

    private suspend fun requestConfirmUpload(
        fileUpload: File,
        trigger: String,
        uid: String,
        tripId: String,
        md5: String,
        dir: String
    ): NetworkResponse<ResponseResult<Any>, GenericError> {
        UbmLogUtils.persistLog(
            "UPLOAD_BUG_TAG",
            "the file is notifying is ${fileUpload.name} and the trigger is $trigger"
        )
        // The name logged above is the file being confirmed, which is the same file that was
        // uploaded.
        return ubmRepo.confirmUpload(uid, tripId, md5, dir + fileUpload.name)
    }

    private suspend fun requestUnMergedTrips(
        uid: String
    ): NetworkResponse<ResponseResult<List<UnMergedTrip>>, GenericError> {
        // The local trip id is read fresh on each call.
        return ubmRepo.getUnMergedTrips(
            1,
            100,
            uid,
            LocalTripIdProvider.localTripId(context)
        )
    }

    /**
     * Retrofit API 统一封装上传方法
     */
    private suspend fun requestUploadToOss(oss: Oss) = ubmRepo.uploadToOss(oss)
}
