package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.playletList, mhxqPlayletList, getStarPushPlaylet, getTheatreVipPlaylet and getStarPushDouyinTaskPlayletList; the app reads none of its members.
 */
class PlayletListBean
