package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getAgreement: the agreement's page (HTML).
 */
data class AgreementConfigModel(var content: String? = null)
