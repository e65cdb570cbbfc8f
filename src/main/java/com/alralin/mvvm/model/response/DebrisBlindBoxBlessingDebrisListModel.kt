package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Element of DebrisMergeLuckCardRowsModel.blindBoxBlessingDebrisList; Serializable like its holder.
 */
class DebrisBlindBoxBlessingDebrisListModel : Serializable
