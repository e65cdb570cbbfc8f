package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Element of PreparePlayletInfoModel.roles; Serializable like its holder.
 */
class Role : Serializable
