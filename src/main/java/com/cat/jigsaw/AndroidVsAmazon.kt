/*
 * Declares top-level string constants holding store and ad content addresses.
 */
package com.cat.jigsaw

const val LINK_TO_ALL_APPS = "https://play.google.com/store/apps/dev?id=0000000000000000000"

const val LINK_TO_THIS_APP = "market://details?id=com.cat.jigsaw"


const val LINK_TO_MAIN_MENU_AD = "http://games-server.example/main-menu-ad/content"
