/*
 * Plays short game sounds through one SoundPool unless the persisted sound setting is off. The
 * pool and the sound table are both lazy, so the first playSound call builds the pool and loads
 * all six sounds, even when sound is switched off. The setting is read from preferences at
 * construction and written back on each change, and it also picks the sound button's drawable.
 */
package com.cat.jigsaw.managers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.cat.jigsaw.R
import com.cat.jigsaw.getPref
import com.cat.jigsaw.putPref

class SoundManager(private val ctx: Context) {
    /**
     * API 21 and later use the builder with game attributes, and older devices use the legacy
     * constructor. Both allow only one stream at a time.
     */
    private val soundPool: SoundPool by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(1)
                .build()
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
    }

    /**
     * The values are the sound IDs returned by load. BUTTON_CLICK and DIAMONDS share one clip, as
     * do PUZZLE_TO_PLACE and PUZZLE_CONNECT.
     */
    private val soundsMap: HashMap<Sound, Int> by lazy {
        hashMapOf(
            Sound.BUTTON_CLICK to soundPool.load(ctx, R.raw.button_click, 1),
            Sound.DIAMONDS to soundPool.load(ctx, R.raw.button_click, 1),
            Sound.PUZZLE_TO_PLACE to soundPool.load(ctx, R.raw.puzzle_connect, 1),
            Sound.PUZZLE_MOVE to soundPool.load(ctx, R.raw.puzzle_move, 1),
            Sound.PUZZLE_CONNECT to soundPool.load(ctx, R.raw.puzzle_connect, 1),
            Sound.WIN to soundPool.load(ctx, R.raw.win, 1)
        )
    }

    fun playSound(sound: Sound) {
        val playingSound = soundsMap[sound]
        if (soundVolume && playingSound != null) {
            // Plays at full volume on both channels, with priority 1, no looping and normal rate.
            soundPool.play(playingSound, 1f, 1f, 1, 0, 1f)
        }
    }

    /**
     * Declared before soundVolume so that it is already set when that property's initializer reads
     * it.
     */
    private val soundVolumeKey = "soundVolume2"
    var soundVolume: Boolean = ctx.getPref(soundVolumeKey, true)
        set(value) {
            field = value
            ctx.putPref(soundVolumeKey, value)
        }

    fun getSoundButtonBackground(): Int {
        return if (!soundVolume) {
            R.drawable.sound_off
        } else {
            R.drawable.sound_on
        }
    }
}
