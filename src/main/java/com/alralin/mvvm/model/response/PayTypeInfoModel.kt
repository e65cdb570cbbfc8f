package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Pay method, element of PayMode.payTypeList. Serializable because PayMode travels in a Bundle.
 * No member is read in the app yet.
 */
class PayTypeInfoModel : Serializable
