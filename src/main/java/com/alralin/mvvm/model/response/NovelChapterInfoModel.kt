package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Element of PlayletInfoModel.fictionMaterialList; Serializable like its holder.
 */
class NovelChapterInfoModel : Serializable
