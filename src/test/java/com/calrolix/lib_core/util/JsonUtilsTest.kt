/*
 * Checks that JsonUtils.entityToMap keeps a request's set fields under their names, in the order
 * type, pageNum, pageSize, isAsc, with values whose text matches what was passed.
 */
package com.calrolix.lib_core.util

import com.alralin.mvvm.model.request.SellListReq
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonUtilsTest {
    @Test
    fun entityToMapSendsTheSetFieldsAsWritten() {
        val map = JsonUtils.entityToMap(SellListReq(type = 1, pageNum = 2, pageSize = 30, isAsc = true))

        assertEquals(listOf("type", "pageNum", "pageSize", "isAsc"), map.keys.toList())
        assertEquals(listOf("1", "2", "30", "true"), map.values.map { it.toString() })
    }
}
