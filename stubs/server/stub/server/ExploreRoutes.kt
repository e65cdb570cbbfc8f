package stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** how many 仙石 one piece of a quality breaks into */
class DebrisQuality(val quality: Int = 1, val qualityName: String = "", val minNum: Int = 1, val maxNum: Int = 1)

/** saleType 1: a listing selling 仙石 (debrisType 3) or 仙晶 (4) for coins; saleType 2: a buy request, its coins held */
class Order(
    val id: Int = 0, val userId: String = "", val saleType: Int = 1, val debrisType: Int = 3, val unitPrice: Int = 0,
    val totalNum: Int = 0, var num: Int = 0, var status: Int = 0, val createTime: String = "", val endTime: String = "",
    var sellNum: Int = 0, var sellCoinSum: Int = 0, var fee: Int = 0,
)

/** one side of a finished trade: type 1 bought, 2 sold */
class Trade(
    val userId: String = "", val orderId: Int = 0, val type: Int = 1, val saleType: Int = 1, val debrisType: Int = 3, val num: Int = 0,
    val unitPrice: Int = 0, val fee: Int = 0, val createTime: String = "",
)

/** a deity card (神灵) and its combat power; fedPower is the part fed this month */
class Card(
    val id: String = "", var userId: String = "", val blindBoxGoodsId: String = "", val goodsName: String? = null, val pic: String? = null,
    val institutionName: String? = null, val levelName: String? = null, val level: String? = null, var createTime: String? = null,
    val introduction: String? = null, var powerValue: Int = 0, var fedPower: Int = 0,
)

/** the area's state (the pieces themselves are the reservations' holdings): seed keys "debrisQualities" and "explore" (holdings, rate, market, trades, cards, card fees) */
class ExploreState(seed: JsonObject, users: List<User>) {
    private val gson = Gson()
    private val explore = seed["explore"].asJsonObject
    val qualities: List<DebrisQuality> = gson.fromJson(seed["debrisQualities"], Array<DebrisQuality>::class.java).toList()
    /** prices, fee and feed bases as SellRateModel reads them */
    val rate: JsonObject = explore["rate"].asJsonObject
    /** the chance that a compound of 仙石 into 仙晶 succeeds */
    var compoundSuccess: Double = explore["compoundSuccess"].asDouble
    val orders: MutableList<Order> = gson.fromJson(explore["market"], Array<Order>::class.java).toMutableList()
    val trades: MutableList<Trade> = gson.fromJson(explore["trades"], Array<Trade>::class.java).toMutableList()
    val cards: MutableList<Card> = gson.fromJson(explore["cards"], Array<Card>::class.java).toMutableList()
    val giveFee: Int = explore["giveFee"].asInt
    val cardPrice: Int = explore["cardPrice"].asInt

    init {
        explore["holdings"].asJsonArray.map { it.asJsonObject }.forEach { h ->
            val user = users.first { it.userId == h["userId"].asString }
            user.crystalNum = h["crystalNum"].asDouble
            user.unSaleCrystalNum = h["unSaleCrystalNum"].asDouble
            user.crocodileDebris = h["crocodileDebris"].asInt
            user.unSaleCrocodileDebris = h["unSaleCrocodileDebris"].asInt
        }
    }

    fun cardsOf(user: User) = cards.filter { it.userId == user.userId }
}

private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

private fun goodsName(type: Int) = if (type == 3) "仙石" else "仙晶"

/** 仙石 (3) or 仙晶 (4) the user can use: not listed for sale */
private fun User.owned(type: Int) = if (type == 3) unSaleCrystalNum.toInt() else unSaleCrocodileDebris

/** changes the user's 仙石 (3) or 仙晶 (4): the usable amount and the whole holding (listed ones included) */
private fun User.goods(type: Int, usable: Int, total: Int) {
    if (type == 3) {
        unSaleCrystalNum += usable
        crystalNum += total
    } else {
        unSaleCrocodileDebris += usable
        crocodileDebris += total
    }
}

/** explore, synthesis, the exchange market and deity cards */
internal fun exploreRoutes(server: ApiServer) = with(server) {
    val ex = { call: Call -> call.state.explore }
    val rateInt = { call: Call, name: String -> ex(call).rate[name].asInt }
    fun count(call: Call, max: Int, what: String): Int {
        val num = call.int("num") ?: 0
        if (num < 1) throw ApiError(500, "数量不能小于1")
        if (num > max) throw ApiError(500, "超过最大可${what}数量")
        return num
    }
    fun unitPrice(call: Call, type: Int, side: String): Int {
        val price = call.int("unitPrice") ?: 0
        val prefix = if (type == 3) "crystal" else "debris"
        val min = rateInt(call, "${prefix}Min${side}Price")
        val max = rateInt(call, "${prefix}Max${side}Price")
        if (price > max) throw ApiError(500, "最高单价为${max}金币")
        if (price < min) throw ApiError(500, "最低单价为${min}金币")
        return price
    }
    fun goodsType(call: Call): Int = call.int("type").takeIf { it == 3 || it == 4 } ?: throw ApiError(500, "道具类型错误")
    fun fee(call: Call, coins: Int) = (coins * ex(call).rate["successRate"].asDouble).toInt()
    fun open(call: Call, saleType: Int): Order =
        ex(call).orders.firstOrNull { it.id == call.int("id") && it.saleType == saleType && it.status == 0 } ?: throw ApiError(500, "订单不存在或已结束")
    fun newOrder(call: Call, user: User, saleType: Int, type: Int, price: Int, num: Int) {
        val days = (call.int("sellDay") ?: 1).toLong()
        val orders = ex(call).orders
        orders += Order(
            (orders.maxOfOrNull { it.id } ?: 0) + 1, user.userId, saleType, type, price, num, num,
            createTime = now(), endTime = LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        )
    }
    /** [num] goods of [order] change hands between [buyer] and [seller]; the seller gets the coins less the fee */
    fun trade(call: Call, order: Order, buyer: User, seller: User, num: Int) {
        val coins = order.unitPrice * num
        val fee = fee(call, coins)
        buyer.goods(order.debrisType, num, num)
        seller.coin += coins - fee
        order.num -= num
        order.sellNum += num
        order.sellCoinSum += coins - fee
        order.fee += fee
        if (order.num == 0) order.status = 1
        val time = now()
        ex(call).trades += Trade(buyer.userId, order.id, 1, order.saleType, order.debrisType, num, order.unitPrice, 0, time)
        ex(call).trades += Trade(seller.userId, order.id, 2, order.saleType, order.debrisType, num, order.unitPrice, fee, time)
    }
    fun userByPhone(call: Call) =
        call.state.users.firstOrNull { it.phone == call.string("phone") } ?: throw ApiError(500, "用户不存在")

    // breaking the pieces (碎片, the holdings listed by ReserveRoutes) into 仙石, compounding 仙石 into 仙晶
    route("GET", "/api/shenlingdebris/user/quality") { ex(it).qualities }
    route("POST", "/api/shenlingdebris/user/break") { call ->
        val user = call.user
        val debris = call.state.holdings[user.userId]?.firstOrNull { it.batchId == call.int("batchId") && it.total > 0 }
            ?: throw ApiError(500, "没有可分解碎片")
        val num = count(call, debris.total, "分解")
        val quality = ex(call).qualities.first { it.quality == call.state.reservation(debris.batchId)["quality"].asInt }
        val stones = (1..num).sumOf { (quality.minNum..quality.maxNum).random() }
        debris.total -= num
        user.goods(3, stones, stones)
        stones.toString()
    }
    route("POST", "/api/user/crystal/compound") { call ->
        val user = call.user
        val num = call.int("num") ?: 1
        val cost = rateInt(call, "compoundRate") * num
        if (user.owned(3) < cost) throw ApiError(500, "仙石不足，需要${cost}枚")
        user.goods(3, -cost, -cost)
        val success = Math.random() < ex(call).compoundSuccess
        if (success) user.goods(4, num, num)
        success
    }
    route("GET", "/api/shenling/user/capability/rank") { call ->
        val date = LocalDate.now().toString()
        call.state.users.mapNotNull { user ->
            val cards = ex(call).cardsOf(user).takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val total = cards.sumOf { it.powerValue }
            val fed = cards.sumOf { it.fedPower }
            mapOf("userId" to user.userId.toInt(), "phone" to user.phone, "currentMonthTotalCapability" to total,
                "currentMonthNewCapability" to total - fed, "currentMonthRechargeCapability" to 0,
                "currentMonthFeedCapability" to fed, "busDate" to date)
        }.sortedByDescending { it["currentMonthTotalCapability"] as Int }
    }

    // the exchange market
    route("GET", "/api/shenlingdebris/sale/saleRate") { ex(it).rate }
    route("GET", "api/shenlingdebris/sale/list") { call ->
        val type = when (call.int("type")) { 3 -> 3; 2, 4 -> 4; else -> null }
        var list = ex(call).orders.filter { it.saleType == (call.int("saleType") ?: 1) && it.status == 0 && (type == null || it.debrisType == type) }
            .sortedByDescending { it.id }
        if (call.string("orderBy") == "unitPrice") {
            list = if (call.string("isAsc") == "false") list.sortedByDescending { it.unitPrice } else list.sortedBy { it.unitPrice }
        }
        call.page(list).map { mapOf("id" to it.id, "debrisType" to it.debrisType, "num" to it.num, "unitPrice" to it.unitPrice, "createTime" to it.createTime) }
    }
    route("POST", "api/shenlingdebris/sale/buy") { call ->
        val buyer = call.user
        val order = open(call, 1)
        val num = count(call, order.num, "购买")
        if (buyer.coin < order.unitPrice * num) throw ApiError(104, "金币不足")
        buyer.coin -= order.unitPrice * num
        val seller = call.state.users.first { it.userId == order.userId }
        seller.goods(order.debrisType, 0, -num)
        trade(call, order, buyer, seller, num)
        true
    }
    route("POST", "api/shenlingdebris/sale/sell") { call ->
        val user = call.user
        val type = goodsType(call)
        val price = unitPrice(call, type, "Sell")
        val num = count(call, user.owned(type), "出售")
        user.goods(type, -num, 0)
        newOrder(call, user, 1, type, price, num)
        true
    }
    route("POST", "api/shenlingdebris/sale/purchase/publish") { call ->
        val user = call.user
        val type = goodsType(call)
        val price = unitPrice(call, type, "Buy")
        val num = count(call, Int.MAX_VALUE, "求购")
        if (user.coin < price * num) throw ApiError(104, "金币不足")
        user.coin -= price * num
        newOrder(call, user, 2, type, price, num)
        true
    }
    route("POST", "api/shenlingdebris/sale/purchase/buy") { call ->
        val seller = call.user
        val order = open(call, 2)
        val num = count(call, order.num, "出售")
        if (seller.owned(order.debrisType) < num) throw ApiError(500, "${goodsName(order.debrisType)}不足")
        seller.goods(order.debrisType, -num, -num)
        trade(call, order, call.state.users.first { it.userId == order.userId }, seller, num)
        true
    }
    route("GET", "/api/shenlingdebris/sale/mySell") { call ->
        val user = call.user
        val type = when (call.int("type")) { 3 -> 3; 2, 4 -> 4; else -> null }
        val list = ex(call).orders.filter { it.userId == user.userId && it.saleType == (call.int("saleType") ?: 1) && (type == null || it.debrisType == type) }
            .sortedByDescending { it.id }
        call.page(list).map {
            mapOf("id" to it.id, "orderNo" to "EX%08d".format(it.id), "createTime" to it.createTime, "endTime" to it.endTime,
                "unitPrice" to it.unitPrice, "num" to it.totalNum, "coinSum" to it.unitPrice * it.totalNum, "sellNum" to it.sellNum,
                "sellCoinSum" to it.sellCoinSum, "rate" to it.fee, "debrisType" to it.debrisType, "status" to it.status)
        }
    }
    val cancel = { call: Call, saleType: Int ->
        val user = call.user
        val order = ex(call).orders.firstOrNull { it.id == call.int("id") && it.userId == user.userId && it.saleType == saleType && it.status == 0 }
            ?: throw ApiError(500, "订单不可取消")
        // what is left goes back: the listed goods, or the coins held for the request
        if (saleType == 1) user.goods(order.debrisType, order.num, 0) else user.coin += order.unitPrice * order.num
        order.status = 2
        true
    }
    route("POST", "/api/shenlingdebris/sale/cancelSell") { cancel(it, 1) }
    route("POST", "api/shenlingdebris/sale/purchase/cancel") { cancel(it, 2) }
    route("GET", "/api/shenlingdebris/sale/buyRecordList") { call ->
        val user = call.user
        call.page(ex(call).trades.filter { it.userId == user.userId }.asReversed()).map {
            mapOf("orderNo" to "EX%08d".format(it.orderId), "createTime" to it.createTime, "debrisNum" to it.num, "unitPrice" to it.unitPrice,
                "coinSum" to it.unitPrice * it.num, "rate" to it.fee, "debrisType" to it.debrisType, "type" to it.type,
                "saleType" to it.saleType, "status" to 1)
        }
    }

    // deity cards
    route("GET", "/api/shenling/user/identity/list") { call ->
        val cards = ex(call).cardsOf(call.user).sortedByDescending { it.createTime }
        mapOf("rows" to cards.drop(((call.int("pageNum") ?: 1) - 1) * 10).take(10))
    }
    route("GET", "/api/shenling/user/gift/bigbang/fee") { mapOf("coin" to ex(it).giveFee) }
    route("POST", "/api/shenling/goods/feed") { call ->
        val user = call.user
        val card = ex(call).cardsOf(user).firstOrNull { it.blindBoxGoodsId == call.string("id") } ?: throw ApiError(500, "神灵不存在")
        val type = call.int("debrisType") ?: 3
        val num = count(call, user.owned(type), "喂养")
        val power = num * rateInt(call, if (type == 3) "feedCrystalBase" else "feedDebrisBase")
        user.goods(type, -num, -num)
        card.powerValue += power
        card.fedPower += power
        true
    }
    route("GET", "/api/app/user/send/code/need/login") { call ->
        val user = call.user
        val code = (100000..999999).random().toString()
        call.state.codes[user.phone] = code
        // The code is only printed here, for a test to read, and is never texted to the phone.
        println("SMS code for ${user.phone}: $code")
        "发送成功"
    }
    route("GET", "/api/shenling/user/receiver/info") { call ->
        call.user
        profile(userByPhone(call))
    }
    route("POST", "/api/shenling/user/gift/bigbang") { call ->
        val user = call.user
        call.state.checkCode(user.phone, call.string("code"))
        val card = ex(call).cardsOf(user).firstOrNull { it.blindBoxGoodsId == call.string("blindBoxGoodsId") } ?: throw ApiError(500, "神灵不存在")
        val receiver = userByPhone(call)
        if (user.coin < ex(call).giveFee) throw ApiError(104, "金币不足")
        user.coin -= ex(call).giveFee
        card.userId = receiver.userId
        card.createTime = now()
        call.state.codes.remove(user.phone)
        "赠送成功"
    }
    route("POST", "/api/shenling/goods/buy") { call ->
        val user = call.user
        if (user.coin < ex(call).cardPrice) throw ApiError(104, "金币不足")
        user.coin -= ex(call).cardPrice
        val cards = ex(call).cards
        val id = (cards.maxOfOrNull { it.id.toInt() } ?: 0) + 1
        val card = Card(id.toString(), user.userId, (5000 + id).toString(), "SL%04d".format(id), "card/${5000 + id}.png", "剧灵神", "普通", "1", now(), null, 50)
        cards += card
        mapOf("pic" to card.pic)
    }
}
