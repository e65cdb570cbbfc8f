/*
 * Holds one user's wallet counters as nullable fields, most filled only when present. The getters
 * format the BigDecimal amounts to two decimals with half-up rounding, and show "0.00" when a
 * value is missing.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * As a data class, equals, hashCode and copy use only the constructor fields, and the getters are
 * recomputed on each read.
 */
data class MyWalletInfoModel(
    var balance: BigDecimal? = null,//余额
    var blessing: String? = null,//福气值
    var blindBoxCardNum: String? = null,// 可用盲盒卡片
    var blindBoxCardRecreationNum: String? = null,//可再创作盲盒分数
    var coin: String? = null,//金币
    var debris: String? = null,//碎片
    var freezeMoney: BigDecimal? = null,//冻结提现现金
    var goldCoin: String? = null,//钻石
    var waitingCoin: String? = null,//待结算钻石
    var backCount: String? = null,//回撤次数
    var playletNum: String? = null,//已购剧集-已解锁数
    var id: String? = null,
    var userId: Int? = null,
    var totalProfit: String? = null,//总收益(已购+已结算)
    var crystalNum: Double? = null,//水晶碎片
    var crocodileDebris: Int? = null,//鳄鱼碎片
    var unSaleCrocodileDebris: Int? = null,//待出售鳄鱼碎片
    var unSaleCrystalNum: Double? = null,//待出售水晶数量
    var points: BigDecimal? = null,//视频红包
) : Serializable {
    val points_2: String
        get() {
            // BigDecimal rounds exactly, so 1.005 becomes "1.01" and 1.004 becomes "1.00".
            return points?.setScale(2, RoundingMode.HALF_UP)?.toString() ?: "0.00"
        }
    /**
     * Each part is rounded before the sum, so 1.005 plus 2.005 gives 1.01 + 2.01 = "3.02", not the
     * rounded total "3.01".
     */
    val allBalance: String
        get() {
            // Missing frozen amount counts as zero; missing balance yields "null"
            return balance?.setScale(2, RoundingMode.HALF_UP)
                ?.add(freezeMoney?.setScale(2, RoundingMode.HALF_UP) ?: BigDecimal.ZERO)
                .toString()
        }
    val balance_2: String
        get() {
            return balance?.setScale(2, RoundingMode.HALF_UP)?.toString() ?: "0.00"
        }
    /**
     * The null fallback matches balance_2, so the two values read the same way.
     */
    val freezeMoney_2: String
        get() {
            return freezeMoney?.setScale(2, RoundingMode.HALF_UP)?.toString() ?: "0.00"
        }
}
