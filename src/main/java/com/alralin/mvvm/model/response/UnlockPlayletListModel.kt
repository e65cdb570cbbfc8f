package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.unlockPlayList; the app reads none of its members.
 */
class UnlockPlayletListModel
