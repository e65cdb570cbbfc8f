package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.unlockPlayConfig; the app reads none of its members.
 */
class UnlockPlayletConfigBean
