package com.alralin.mvvm.model.response

/**
 * Result of calls whose payload the app does not read (logout, modifyPwd, activityAdd ...).
 */
class PublicResult
