package com.lorrevan.ubm.data.model

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Keeps a ".bak" sibling while a write is open. A leftover backup means the last write never
 * finished, so the next read rolls back to it. There is no locking between threads.
 */
class CustomAtomicFile(private val baseFile: File) {
    /**
     * The backup file: the base file's path plus ".bak".
     */
    private val backupFile: File

    /**
     * Deletes the base file and all associated files.
     */
    fun delete() {
        baseFile.delete()
        backupFile.delete()
    }

    /**
     * Call when you have failed for some reason at writing to the stream
     * returned by [startWrite].  This restores
     * the backup file if it exists, else simply deletes the output file.  Note
     * that you should not call [FileOutputStream.close] on the
     * stream returned by [startWrite]; you must use this method to close it after
     * a failure.
     *
     * @param stream The FileOutputStream previously returned by startWrite().  This
     * stream that will be closed and its data thrown away.
     */
    fun failWrite(stream: FileOutputStream?) {
        // A null stream does nothing. If there is no backup, the rename fails and the base file is
        // left deleted. An IOException from close skips the rollback.
        if (stream != null) {
            sync(stream)
            try {
                stream.close()
                baseFile.delete()
                backupFile.renameTo(baseFile)
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Call when you have successfully finished writing to the stream returned
     * by [startWrite].  This will close, sync, and
     * commit the new data.  The next attempt to read the atomic file
     * will return the new file stream.
     */
    fun finishWrite(stream: FileOutputStream?) {
        if (stream != null) {
            sync(stream)
            try {
                stream.close()
                // The backup is dropped only after close succeeds. If close throws, the backup
                // stays and openRead restores it.
                backupFile.delete()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Open the atomic file for reading.  If there previously was an
     * incomplete write, this will roll back to the last good data before
     * opening for read.  You should call close() on the FileInputStream when
     * you are done reading from it.
     *
     *
     * Note that if another thread is currently performing
     * a write, this will incorrectly consider it to be in the state of a bad
     * write and roll back, losing the data it is writing.
     */
    fun openRead(): FileInputStream {
        if (backupFile.exists()) {
            baseFile.delete()
            backupFile.renameTo(baseFile)
        }
        return FileInputStream(baseFile)
    }

    /**
     * Gets the last good version of the file.
     *
     *
     * Note that if another thread is currently performing
     * a write, this will incorrectly consider it to be in the state of a bad
     * write and roll back, losing the data it is writing.
     */
    fun readFully(): ByteArray {
        val stream = openRead()
        try {
            var pos = 0
            // Sizes the buffer from available() and grows it whenever more bytes are reported. For
            // example, a 100-byte file gives avail 100, one read of 100, then a zero-length read
            // returning 0, and the 100-byte array is returned.
            var avail = stream.available()
            var data = ByteArray(avail)
            while (true) {
                val amt = stream.read(data, pos, data.size - pos)
                if (amt <= 0) {
                    return data
                }
                pos += amt
                avail = stream.available()
                if (avail > data.size - pos) {
                    val newData = ByteArray(pos + avail)
                    System.arraycopy(data, 0, newData, 0, pos)
                    data = newData
                }
            }
        } finally {
            stream.close()
        }
    }

    /**
     * Start a write to the file.  You must call [finishWrite] or
     * [failWrite] to close the output and complete the write operation.
     *
     * @return The output stream you can write the new file data to.
     * @throws java.io.IOException if an error occurs
     */
    fun startWrite(append: Boolean): FileOutputStream {
        // Rename the current file so it may be used as a backup during the next read
        if (baseFile.exists()) {
            // An existing backup is the last good copy, so the base file is discarded. When
            // appending, the base is first rebuilt from that backup.
            if (!backupFile.exists()) {
                if (!append) {
                    // Overwrite mode moves the base aside. Append mode copies it, so the base
                    // keeps the content being appended to.
                    if (!baseFile.renameTo(backupFile)) {
                        // The rename failed; the write goes on without a backup
                    }
                } else {
                    baseFile.copyTo(backupFile, true)
                }
            } else {
                baseFile.delete()
                if (append) {
                    backupFile.copyTo(baseFile, true)
                }
            }
        }
        var stream: FileOutputStream
        try {
            stream = FileOutputStream(baseFile, append)
        } catch (e: FileNotFoundException) {
            // Creates the missing parent directories, then retries the open once.
            val parent: File = baseFile.parentFile
            if (!parent.mkdirs()) {
                throw IOException("Couldn't create directory $baseFile")
            }
            try {
                stream = FileOutputStream(baseFile, append)
            } catch (e2: FileNotFoundException) {
                throw IOException("Couldn't create $baseFile")
            }
        }
        return stream
    }

    companion object {
        /**
         * Flushes the stream's data to the device; returns whether that succeeded.
         */
        private fun sync(stream: FileOutputStream): Boolean {
            try {
                // Forces buffered data to storage; a failure is swallowed.
                stream.fd.sync()
                return true
            } catch (e: IOException) {
            }
            return false
        }
    }

    init {
        // The backup sits in the same directory, so renames stay on one filesystem.
        backupFile = File(baseFile.path + ".bak")
    }
}
