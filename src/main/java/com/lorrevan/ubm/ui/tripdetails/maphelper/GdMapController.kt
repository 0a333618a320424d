/*
 * Holds process-wide map state: a custom style and a cached bitmap. prepare reads the style asset
 * into CustomMapStyleOptions, which DetailsMapHeader checks and applies. setLocalBitmap stores a
 * cropped copy that getLocalBitmap returns until clearBitmap recycles it.
 */
package com.lorrevan.ubm.ui.tripdetails.maphelper

import android.content.Context
import android.graphics.Bitmap

import com.amap.api.maps.model.CustomMapStyleOptions
import com.blankj.utilcode.util.ImageUtils

import java.io.IOException

import s6.DensityUtils

class GdMapController {

    companion object {
        @JvmStatic
        val instance: GdMapController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GdMapController()
        }
    }

    @Volatile
    var bitmap: Bitmap? = null
    private val mapStyleName = "style.data"
    var mapStyleOptions: CustomMapStyleOptions? = null
        private set

    private fun initMapStyle(context: Context) {
        mapStyleOptions = CustomMapStyleOptions()
        setMapCustomStyleFile(context)
    }

    private fun setMapCustomStyleFile(context: Context) {
        val stream = context.assets.open(mapStyleName)
        try {
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            mapStyleOptions?.setStyleData(bytes)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Recycling frees the pixels, so a caller still holding the reference from getLocalBitmap must
     * not draw it afterwards.
     */
    fun clearBitmap() {
        this.bitmap?.recycle()
        this.bitmap = null
    }

    fun getLocalBitmap(): Bitmap? {
        return this.bitmap
    }

    fun prepare(context: Context) {
        initMapStyle(context)
    }

    /**
     * The crop keeps the full width and removes 30 dp from the bottom. For example, if dp2px
     * scales by a density of 3, a 1080×2000 bitmap becomes 1080×1910.
     */
    fun setLocalBitmap(context: Context, bitmap: Bitmap) {
        val croppedBitmap = ImageUtils.clip(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height - DensityUtils.dp2px(context, 30f)
        )
        this.bitmap = croppedBitmap
    }

}
