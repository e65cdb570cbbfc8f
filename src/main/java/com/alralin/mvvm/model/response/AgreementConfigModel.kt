package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getAgreement; the app reads none of its members.
 */
class AgreementConfigModel
