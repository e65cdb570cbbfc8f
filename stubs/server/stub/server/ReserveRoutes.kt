package stub.server

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** a user's shares of one playlet batch, a row of 我的碎片 */
class Holding(val batchId: Int = 0, val batch: Int = 1, var total: Int = 0, var received: Boolean = false, val createTime: String? = null)

/** a red packet received, a row of 红包明细 */
class Income(val userId: String = "", val batchId: Int = 0, val money: Double = 0.0, val debrisCount: Int = 0, val orderNo: String = "", val updateTime: String = "")

/** a perk to share out: the subsidy red packet (type 1, into the balance) and the coin points (type 2) */
class Perk(val id: Int = 0, val userId: String = "", val batchId: Int = 0, val money: Double = 0.0, val points: Double = 0.0, val shared: MutableList<Int> = mutableListOf())

/** a prop of the mall; type 1 is the priority-buy card (uses), type 2 the multi-buy card (no use count) */
class Prop(
    val id: Int = 0, val title: String = "", val propType: Int = 0, val propDesc: String? = null, val coinPrice: Int = 0,
    val useNum: Int = 0, val validDate: Int = 0, val userLimitNum: Int = 0, var stockNum: Int = 0, var saleNum: Int = 0,
    val vipAstrict: Int = 0, val startDate: String? = null, val img: String? = null,
)

/** a prop a user bought: its uses left and its last day */
class UserProp(val id: Int = 0, val userId: String = "", val propId: Int = 0, var surplusNum: Int = 0, val endDate: String = "")

private val today get() = LocalDate.now().toString()
private val now get() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

/** the reservation tab's own playlets join the playlets, and each playlet gets its reservation terms (price, stock, limits, red packet) */
internal fun ServerState.joinReservations(seed: JsonObject) {
    @Suppress("UNCHECKED_CAST")
    (playlets as MutableList<JsonObject>) += seed["reservePlaylets"].asJsonArray.map { it.asJsonObject }
    seed["reservations"].asJsonObject.entrySet().forEach { (id, terms) ->
        playlets.firstOrNull { it["preparePlayletBatchId"].asString == id }?.let { p -> terms.asJsonObject.entrySet().forEach { (k, v) -> p.add(k, v) } }
    }
}

internal fun ServerState.reservation(batchId: Int?): JsonObject =
    playlets.firstOrNull { it["preparePlayletBatchId"].asInt == batchId && it.has("mbNum") } ?: throw ApiError(500, "短剧不存在")

private fun ServerState.prop(id: Int?): Prop = props.firstOrNull { it.id == id } ?: throw ApiError(500, "道具不存在")

/** the user's props still in force: not past their last day, and a priority-buy card with uses left */
private fun ServerState.liveProps(user: User) =
    userProps.filter { it.userId == user.userId && it.endDate >= today && (prop(it.propId).propType != 1 || it.surplusNum > 0) }

private fun ServerState.buyCard(user: User) = liveProps(user).firstOrNull { prop(it.propId).propType == 1 }

/** the holding whose red packet the user may receive now: the playlet has released one and it is not received yet */
private fun ServerState.redPacket(user: User, batchId: Int?): Holding? =
    holdings[user.userId]?.firstOrNull { it.batchId == batchId && !it.received && it.total > 0 }
        ?.takeIf { reservation(batchId)["redPacket"].asDouble > 0 }

/** a prop as PropsMallModel reads it; surplusNum is how many more the user may buy */
private fun ServerState.propView(prop: Prop, user: User?) = mapOf(
    "id" to prop.id, "propId" to prop.id, "title" to prop.title, "propType" to prop.propType, "propDesc" to prop.propDesc,
    "coinPrice" to prop.coinPrice, "useNum" to prop.useNum, "validDate" to prop.validDate.toString(), "userLimitNum" to prop.userLimitNum,
    "saleNum" to prop.saleNum, "stockNum" to prop.stockNum, "vipAstrict" to prop.vipAstrict, "startDate" to prop.startDate, "img" to prop.img,
    "canBuy" to (prop.stockNum > 0), "surplusNum" to prop.userLimitNum - (user?.let { u -> userProps.count { it.userId == u.userId && it.propId == prop.id } } ?: 0),
)

/** reservations, holdings, red packets, perks and props */
internal fun reserveRoutes(server: ApiServer) = with(server) {
    route("GET", "api/drama/info") { call ->
        val playlet = call.state.reservation(call.int("id")).deepCopy()
        playlet.addProperty("hasBuyCard", call.userOrNull?.let { call.state.buyCard(it) } != null)
        playlet
    }
    // buying shares with coins: schedule 2 is on sale, schedule 4 sells early to holders of a priority-buy card
    route("POST", "api/drama/buy2") { call ->
        val user = call.user
        val state = call.state
        val playlet = state.reservation(call.int("batchId"))
        val num = call.int("num") ?: 0
        if (user.vipLevel == 0) throw ApiError(500, "请先成为会员再预约")
        val early = when (playlet["schedule"].asInt) {
            2 -> false
            4 -> true
            else -> throw ApiError(180, "当前不在抢购时间")
        }
        val limit = playlet[if (early) "beforehandLimit" else "onceLimit"].asInt
        if (num < 1 || num > limit) throw ApiError(500, "单次最多购买${limit}份")
        val left = if (early) playlet["beforehandNum"].asInt else playlet["sellNum"].asInt - playlet["soldNum"].asInt
        if (num > left) throw ApiError(181, "剩余份数不足")
        val held = state.holdings[user.userId]?.firstOrNull { it.batchId == playlet["preparePlayletBatchId"].asInt }
        if ((held?.total ?: 0) + num > playlet["purchaseLimit"].asInt) throw ApiError(182, "已达个人限购份数")
        val card = if (early) state.buyCard(user) ?: throw ApiError(183, "优先抢购卡次数不足") else null
        val cost = playlet["mbNum"].asInt * num
        if (user.coin < cost) throw ApiError(500, "金币余额不足")
        user.coin -= cost
        card?.let { it.surplusNum-- }
        playlet.addProperty("soldNum", playlet["soldNum"].asInt + num)
        if (early) playlet.addProperty("beforehandNum", left - num)
        val holding = held ?: Holding(playlet["preparePlayletBatchId"].asInt, createTime = now).also { state.holdings.getOrPut(user.userId) { mutableListOf() } += it }
        holding.total += num
        state.reservedPlaylets.getOrPut(user.userId) { mutableSetOf() } += playlet["id"].asInt
        state.walletFlow(user, 1, "预约《${playlet["playletName"].asString}》", cost, income = false)
        "抢购成功"
    }
    route("POST", "/api/drama/receiveStatus") { call -> call.state.redPacket(call.user, call.int("batchId")) != null }
    route("POST", "/api/drama/receivePurse") { call ->
        val user = call.user
        val batchId = call.int("batchId")
        val holding = call.state.redPacket(user, batchId) ?: throw ApiError(500, "当前不能领取红包")
        val amount = Math.round(call.state.reservation(batchId)["redPacket"].asDouble * holding.total * 100) / 100.0
        user.balance += amount
        holding.received = true
        call.state.incomes += Income(user.userId, holding.batchId, amount, holding.total, "RP%d%04d".format(System.currentTimeMillis(), call.state.incomes.size + 1), now)
        mapOf("amount" to "%.2f".format(amount), "debrisCount" to holding.total)
    }
    route("GET", "/api/drama/receiveList") { call ->
        val user = call.user
        val batchId = call.int("batchId")
        val rows = call.state.incomes.filter { it.userId == user.userId && (batchId == null || it.batchId == batchId) }.reversed().map {
            val playlet = call.state.reservation(it.batchId)
            mapOf(
                "preparePlayletName" to playlet["playletName"].asString, "batch" to "1", "money" to it.money,
                "debrisCount" to it.debrisCount, "orderNo" to it.orderNo, "updateTime" to it.updateTime,
            )
        }
        mapOf("rows" to rows)
    }
    route("GET", "/api/shenling/wallet/purse") { call ->
        val user = call.user
        val perk = call.state.perks.firstOrNull { it.id == call.int("recordRelationId") && it.userId == user.userId } ?: throw ApiError(500, "记录不存在")
        val type = call.int("type")
        if (type in perk.shared) throw ApiError(500, "已分成")
        when (type) {
            1 -> user.balance += perk.money
            2 -> user.points += perk.points
            else -> throw ApiError(500, "类型错误")
        }
        perk.shared += type!!
        "分成成功"
    }
    route("GET", "/api/shenlingdebris/user/list") { call ->
        val user = call.user
        call.state.holdings[user.userId].orEmpty().filter { it.total > 0 }.map {
            val playlet = call.state.reservation(it.batchId)
            val status = when {
                it.received -> 3
                playlet["redPacket"].asDouble > 0 -> 1
                else -> 2
            }
            mapOf(
                "id" to "${user.userId}-${it.batchId}", "userId" to user.userId.toInt(), "batchId" to it.batchId, "batch" to it.batch,
                "total" to it.total, "playletName" to playlet["playletName"].asString, "cover" to playlet["cover"].asString,
                "preparePlayletId" to playlet["playletId"].asString, "quality" to playlet["quality"].asInt, "redPacketStatus" to status,
                "createTime" to it.createTime,
            )
        }
    }
    route("GET", "/api/prop/config/list") { call -> call.state.props.map { call.state.propView(it, call.userOrNull) } }
    route("GET", "/api/prop/config/detail") { call -> call.state.propView(call.state.prop(call.int("id")), call.userOrNull) }
    route("POST", "/api/prop/buy") { call ->
        val user = call.user
        val state = call.state
        val prop = state.prop(call.int("id"))
        if (user.vipLevel < prop.vipAstrict) throw ApiError(500, "会员等级不足")
        if (prop.stockNum < 1) throw ApiError(500, "库存不足")
        if (state.userProps.count { it.userId == user.userId && it.propId == prop.id } >= prop.userLimitNum) throw ApiError(500, "已达限购数量")
        if (user.coin < prop.coinPrice) throw ApiError(104, "金币不足")
        user.coin -= prop.coinPrice
        state.walletFlow(user, 1, "购买${prop.title}", prop.coinPrice, income = false)
        prop.stockNum--
        prop.saleNum++
        state.userProps += UserProp((state.userProps.maxOfOrNull { it.id } ?: 0) + 1, user.userId, prop.id, prop.useNum, LocalDate.now().plusDays(prop.validDate.toLong()).toString())
        true
    }
    route("GET", "/api/prop/myList") { call ->
        call.state.liveProps(call.user).map {
            val prop = call.state.prop(it.propId)
            mapOf(
                "id" to it.id, "propId" to prop.id, "title" to prop.title, "propType" to prop.propType, "propDesc" to prop.propDesc,
                "img" to prop.img, "surplusNum" to it.surplusNum, "endDate" to it.endDate,
            )
        }
    }
}
