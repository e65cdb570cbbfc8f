package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** my page, wallet, recharge, withdraw, bank cards and VIP */
internal fun walletRoutes(server: ApiServer) = with(server) {
    // recharge: coin packages, the fee in percent on a payment from the balance, pay types by scene (1 coins, 2 VIP)
    route("GET", "/api/shenling/recreation/baby/list") { it.state.wallet["coinPackages"] }
    route("GET", "/api/shenling/recreation/baby/getServiceCharge") { it.state.wallet["serviceCharge"].asString }
    route("GET", "/api/shenling/recreation/baby/chargePayType") { call ->
        coinPackage(call, call.string("id"))
        call.state.wallet["payTypes"].asJsonObject["1"]
    }
    route("POST", "/api/pay/typeList") { call -> call.state.wallet["payTypes"].asJsonObject[call.string("payScene")] ?: JsonArray() }
    route("POST", "/api/shenling/recreation/baby/coinCharge") { call ->
        val user = call.user
        val pack = coinPackage(call, call.string("recreationBabyId"))
        val order = payOrder(call, user, pack["price"].asBigDecimal)
        if (order["paid"].asBoolean) {
            user.coin += pack["coin"].asInt
            call.state.walletFlow(user, 1, "充值金币", pack["coin"].asInt, true, order["orderNo"].asString)
        }
        mapOf("payUrl" to order["payUrl"]?.takeUnless { it.isJsonNull }?.asString)
    }

    // VIP: the levels with the user's own level and expiry, and buying a package of a level
    route("GET", "/api/vipConfig/listNew") { call ->
        val user = call.userOrNull
        call.state.wallet["vipLevels"].asJsonArray.map { seeded ->
            seeded.asJsonObject.deepCopy().apply {
                val current = user != null && user.vipLevel == this["vipType"].asInt && !expired(user.vipExpiresTime)
                addProperty("isVip", current)
                addProperty("endTime", if (current) user!!.vipExpiresTime else null)
                addProperty("price", this["list"].asJsonArray[0].asJsonObject["price"].asString)
            }
        }
    }
    route("POST", "/api/vipConfig/buyVip") { call ->
        val user = call.user
        val level = call.state.wallet["vipLevels"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["vipType"].asInt == call.int("vipType") }
            ?: throw ApiError(500, "会员等级不存在")
        val pack = level["list"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asInt == call.int("id") }
            ?: throw ApiError(500, "会员套餐不存在")
        val order = payOrder(call, user, pack["price"].asBigDecimal)
        if (order["paid"].asBoolean) {
            // a renewal of the current level runs on from its expiry, any other purchase from today
            val renew = user.vipLevel == level["vipType"].asInt && !expired(user.vipExpiresTime)
            val end = Calendar.getInstance().apply {
                if (renew) time = DAY.parse(user.vipExpiresTime)
                add(Calendar.MONTH, pack["months"].asInt)
            }
            user.vipLevel = level["vipType"].asInt
            user.vipExpiresTime = DAY.format(end.time)
        }
        mapOf("payUrl" to order["payUrl"]?.takeUnless { it.isJsonNull }?.asString)
    }

    // coin (type 1) and points (type 2) flows, newest first
    route("POST", "/api/shenling/wallet/pageWalletFlow") { call ->
        val user = call.user
        val rows = call.state.walletFlows.filter { it["userId"].asString == user.userId && it["type"].asInt == call.int("type") }
        mapOf("rows" to call.page(rows.sortedByDescending { it["createTime"].asLong }))
    }

    // withdraw: fee and limits, bank cards, the application (balance moved to frozen) and the list of applications
    route("GET", "/api/bank/list") { call ->
        val user = call.user
        call.state.bankCards.filter { it["userId"].asString == user.userId }
    }
    route("POST", "/api/bank/add/info") { call ->
        val user = call.user
        if (user.realNameStatus != 1) throw ApiError(500, "请先完成实名认证")
        val cardNo = call.string("cardNo")?.takeIf { it.isNotBlank() } ?: throw ApiError(500, "请输入银行卡号")
        if (call.state.bankCards.any { it["userId"].asString == user.userId && it["cardNo"].asString == cardNo }) throw ApiError(500, "该银行卡已绑定")
        call.state.bankCards += JsonObject().apply {
            addProperty("id", ((call.state.bankCards.maxOfOrNull { it["id"].asInt } ?: 0) + 1).toString())
            addProperty("userId", user.userId)
            addProperty("userName", user.realName)
            addProperty("idNumber", user.cardId)
            addProperty("backName", call.string("backName"))
            addProperty("cardNo", cardNo)
            addProperty("phone", call.string("phone"))
            addProperty("createTime", TIME.format(Date()))
        }
        "绑定成功"
    }
    route("GET", "/api/bank/del") { call ->
        val user = call.user
        if (!call.state.bankCards.removeIf { it["userId"].asString == user.userId && it["id"].asString == call.string("id") }) {
            throw ApiError(500, "银行卡不存在")
        }
        "解绑成功"
    }
    route("POST", "/api/shenling/withdraw/apply") { call ->
        val user = call.user
        if (user.realNameStatus != 1) throw ApiError(500, "请先完成实名认证")
        when (call.int("cashType")) {
            3 -> call.state.bankCards.firstOrNull { it["userId"].asString == user.userId && it["id"].asString == call.string("backInfoId") }
            1 -> call.string("aliAccount")?.takeIf { it.isNotBlank() }
            else -> null
        } ?: throw ApiError(500, "请选择提现到账方式")
        val money = call.string("money")?.toBigDecimalOrNull()?.setScale(2, RoundingMode.DOWN) ?: throw ApiError(500, "请输入金额")
        val rule = call.state.explore.rate
        val max = rule["maxWithdrawAmount"].asBigDecimal
        if (money < rule["minWithdrawAmount"].asBigDecimal || (max.compareTo(BigDecimal("-1")) != 0 && money > max)) {
            throw ApiError(500, "提现金额超出限制")
        }
        // the amount and its fee leave the balance and stay frozen until the application is settled
        val total = (money + money * rule["withdrawRate"].asBigDecimal).setScale(2, RoundingMode.DOWN)
        if (total > user.balance.toBigDecimal()) throw ApiError(500, "余额不足")
        user.balance = (user.balance.toBigDecimal() - total).toDouble()
        user.freezeMoney = (user.freezeMoney.toBigDecimal() + total).toDouble()
        call.state.withdrawals += JsonObject().apply {
            addProperty("userId", user.userId)
            addProperty("money", money.toPlainString())
            addProperty("cashType", call.int("cashType"))
            addProperty("status", 0)
            addProperty("createTime", TIME.format(Date()))
        }
        "申请成功"
    }
    // an order's pay page: its amount and state, and nothing on it that pays
    route("GET", "pay/{orderNo}") { call ->
        val order = call.state.payOrders.firstOrNull { it["orderNo"].asString == call.path("orderNo") } ?: return@route RawAnswer(null)
        val page = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>订单 ${order["orderNo"].asString}</h3>" +
            "<p>金额：¥${order["price"].asBigDecimal.setScale(2)}</p><p>状态：${if (order["paid"].asBoolean) "已支付" else "未支付"}</p></body></html>"
        RawAnswer(page.toByteArray(), "text/html; charset=utf-8")
    }
    route("GET", "api/mine/recommendation/task/get/withdraw/list") { call ->
        val user = call.user
        val rows = call.state.withdrawals.filter { it["userId"].asString == user.userId }.sortedByDescending { it["createTime"].asString }
        mapOf("total" to rows.size, "rows" to call.page(rows))
    }
}

private val DAY = SimpleDateFormat("yyyy-MM-dd")
private val TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

private fun expired(day: String?) = day == null || day < DAY.format(Date())

private fun coinPackage(call: Call, id: String?): JsonObject =
    call.state.wallet["coinPackages"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
        ?: throw ApiError(500, "请选择充值金额")

/**
 * An order of [price] yuan paid by the call's payType: from the balance (5, with the fee) at once; by WeChat,
 * Alipay or the pay page (1, 2, 3) created unpaid, its pay link on the stand-in, nothing credited.
 */
private fun ApiServer.payOrder(call: Call, user: User, price: BigDecimal): JsonObject {
    val payType = call.int("payType")
    val order = JsonObject()
    order.addProperty("orderNo", "P%06d".format(call.state.payOrders.size + 1))
    order.addProperty("userId", user.userId)
    order.addProperty("price", price)
    order.addProperty("payType", payType)
    when (payType) {
        5 -> {
            val fee = BigDecimal(call.state.wallet["serviceCharge"].asString)
            val total = (price + (price * fee).movePointLeft(2)).setScale(2, RoundingMode.HALF_UP)
            if (total > user.balance.toBigDecimal()) throw ApiError(500, "余额不足")
            user.balance = (user.balance.toBigDecimal() - total).toDouble()
            order.addProperty("paid", true)
        }
        1, 2, 3 -> {
            order.addProperty("paid", false)
            order.addProperty("payUrl", "${url}pay/${order["orderNo"].asString}")
        }
        else -> throw ApiError(500, "请先选择支付方式")
    }
    call.state.payOrders += order
    return order
}
