/*
 * Owns two interstitial ads, each created lazily with its ad unit id from string resources. Until
 * init runs no ad is requested, so both show methods return false. init requests the first ad for
 * each and installs a listener that requests a fresh one whenever it is closed, so each ad can
 * load again after showing. The show methods display an ad only when it has loaded and adsFlag,
 * read from preferences, is false, and report whether they did.
 */
package com.cat.jigsaw.managers

import android.content.Context

import com.cat.jigsaw.R
import com.cat.jigsaw.getPref
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/** Manager for advertising in app */
class AdManager(ctx: Context) {
    /** Ad mob key */
    private val customizeKey = ctx.getString(R.string.interstitial_ad_mob_customize)
    /** Ad mob start key */
    private val startKey = ctx.getString(R.string.interstitial_ad_mob_start)

    /** For need ads or not */
    var adsFlag: Boolean = ctx.getPref("ads_flag", false)

    /** Reference for customize ad */
    private val customizeAd: InterstitialAd by lazy {
        InterstitialAd(ctx).apply {
            adUnitId = customizeKey
        }
    }

    /** Reference for start ad */
    private val startAd: InterstitialAd by lazy {
        InterstitialAd(ctx).apply {
            adUnitId = startKey
        }
    }

    /** Init ads members */
    fun init() {
        with(customizeAd) {
            loadAd(AdRequest.Builder().build())
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    customizeAd.loadAd(AdRequest.Builder().build())
                }
            }
        }

        with(startAd) {
            loadAd(AdRequest.Builder().build())
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    startAd.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    /** Showing first ad */
    fun showCustomizeAd(): Boolean {
        // Returns false without queuing a show if the ad is still loading or ads are turned off.
        return if (!adsFlag && customizeAd.isLoaded) {
            customizeAd.show()
            true
        } else false
    }

    /** Showing start ad */
    fun showStartAd(): Boolean {
        return if (!adsFlag && startAd.isLoaded) {
            startAd.show()
            true
        } else false
    }

}
