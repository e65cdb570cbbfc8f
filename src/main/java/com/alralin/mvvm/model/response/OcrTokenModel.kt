package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.ocrGetSTSToken2; the app reads none of its members.
 */
class OcrTokenModel
