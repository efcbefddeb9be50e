/*
 * Downloads a serialized main menu ad at construction and hands the decoded item to listener. The
 * bytes must hold a Triple of package name, market url and icon bytes; deserialization refuses
 * classes outside a fixed set, and any failure is dropped without notifying anyone.
 */
package com.cat.jigsaw.managers

import android.graphics.BitmapFactory

import com.cat.jigsaw.LINK_TO_MAIN_MENU_AD
import com.github.kittinunf.fuel.Fuel

import java.io.ByteArrayInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class MainMenuAdLoader {

    var listener: OnAdsLoaderListener? = null

    private val allowedAdClasses = setOf(Triple::class.java.name, ByteArray::class.java.name, String::class.java.name)

    init {
        Fuel.get(LINK_TO_MAIN_MENU_AD).response { _, _, result ->
            result.fold({ byteArr ->
                try {
                    val input = object : ObjectInputStream(ByteArrayInputStream(byteArr)) {
                        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                            // Rejecting by name here, before the class is resolved, keeps the
                            // stream from building objects of other types.
                            if (desc.name !in allowedAdClasses) throw InvalidClassException(desc.name)
                            return super.resolveClass(desc)
                        }
                    }
                    // The cast is unchecked, so wrong element types surface only at the reads
                    // below, inside the try.
                    val triple = input.readObject() as Triple<String, String, ByteArray>
                    listener?.setMainMenuAd(MainMenuAdItem(
                            packageName = triple.first,
                            marketUrl = triple.second,
                            icon = BitmapFactory.decodeByteArray(triple.third, 0, triple.third.size)))
                } catch (ignore: Exception) {}

            }, {})
        }
    }

    interface OnAdsLoaderListener {
        fun setMainMenuAd(mainMenuAdItem: MainMenuAdItem)
    }
}
