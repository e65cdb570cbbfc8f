package stub.server

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import javax.imageio.ImageIO

/** welfare tasks, sign-in, invite, messages, scan and agreements */
internal fun welfareRoutes(server: ApiServer) = with(server) {
    route("POST", "/api/welfare/tasks/taskList") { call -> welfareTasks(call.state, call.user) }
    route("GET", "/api/welfare/tasks/ylbInfo") { call -> mapOf("allYlb" to call.user.coin.toString()) }
    // once a day: the coins of the day in the row (1..7) are added
    route("GET", "/api/welfare/tasks/signIn") { call ->
        val user = call.user
        val today = LocalDate.now()
        val last = call.state.signIns[user.userId]
        if (last?.first == today) throw ApiError(500, "今日已签到")
        val day = if (last?.first == today.minusDays(1)) last.second % 7 + 1 else 1
        val task = call.state.welfareTasks.first { it["type"].asInt == 1 }
        val coins = task[DAYS[day - 1]].asInt
        user.coin += coins
        call.state.walletFlow(user, 1, "每日签到", coins, income = true)
        call.state.signIns[user.userId] = today to day
        coins.toString()
    }
    // the VIP task's reward, once the user has a VIP level and only once
    route("POST", "api//welfare/tasks/receiveBuyVip") { call ->
        val user = call.user
        if (user.userId in call.state.vipRewarded) throw ApiError(500, "奖励已领取")
        if (user.vipLevel <= 0) throw ApiError(500, "任务未完成")
        val reward = call.state.welfareTasks.first { it["type"].asInt == 2 }["rewardYlbNum"].asInt
        user.coin += reward
        call.state.walletFlow(user, 1, "会员任务奖励", reward, income = true)
        call.state.vipRewarded += user.userId
        true
    }
    route("GET", "api/mine/recommendation/task/poster/list") { call -> mapOf("url" to call.state.posters) }
    route("GET", "/api/mine/index/qrcode") { call -> mapOf("qrcode" to "qrcode/${call.user.inviteCode}.png") }
    // the users who registered with the user's invite code
    route("GET", "/api/shenling/invitation/record/page/list") { call ->
        val user = call.user
        val rank = call.int("qmRank")
        val invited = call.state.users.filter { it.inviterCode != null && it.inviterCode == user.inviteCode && (rank == null || it.vipLevel == rank) }
        mapOf("rows" to call.page(invited).map {
            mapOf("avatarUrl" to it.avatarUrl, "nickName" to it.nickName, "qmRank" to it.vipLevel, "phone" to it.phone, "createTime" to call.state.joined[it.userId])
        })
    }
    route("GET", "/api/tips/getMessageList") { call -> call.page(call.state.messagesOf(call.user).sortedByDescending { it["createTime"].asString }) }
    route("GET", "/api/tips/getMessageDetail") { call ->
        val user = call.user
        val message = call.state.messagesOf(user).firstOrNull { it["id"].asInt == call.int("id") } ?: throw ApiError(500, "消息不存在")
        call.state.messagesRead.getOrPut(user.userId) { mutableSetOf() } += message["id"].asInt
        message.apply { addProperty("isRead", 1) }
    }
    // the event: check in (type 1) once, then check out (type 2)
    route("POST", "/api/active/signin") { call ->
        val user = call.user
        val current = call.state.eventChecks[user.userId]
        when (call.int("type")) {
            1 -> if (current != null) throw ApiError(500, "已签到，请勿重复签到")
            2 -> if (current != 1) throw ApiError(500, if (current == 2) "已离场" else "请先签到")
            else -> throw ApiError(500, "二维码无效")
        }
        call.state.eventChecks[user.userId] = call.int("type")!!
        true
    }
    route("GET", "/api/adminDocument/info") { call ->
        mapOf("content" to (call.state.agreements[call.string("type")] ?: throw ApiError(500, "协议不存在")))
    }
    // images on the CDN: posters are plain colour, the invite QR holds the user's invite page
    route("GET", "cdn/poster/{name}") { call ->
        if ("poster/${call.path("name")}" !in call.state.posters) return@route RawAnswer(null)
        RawAnswer(png(BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB).apply { createGraphics().apply { color = Color(0x2C2C2C); fillRect(0, 0, 90, 160) } }))
    }
    route("GET", "cdn/qrcode/{name}") { call ->
        val user = call.state.users.firstOrNull { "${it.inviteCode}.png" == call.path("name") } ?: return@route RawAnswer(null)
        val matrix = QRCodeWriter().encode(profile(user)["invitePageUrl"] as String, BarcodeFormat.QR_CODE, 120, 120)
        RawAnswer(png(BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until 120) for (y in 0 until 120) setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        }))
    }
}

private val DAYS = listOf("oneDay", "twoDay", "threeDay", "fourDay", "fiveDay", "sixDay", "sevenDay")

/** the task list as [user] sees it: sign-in done today, the VIP task earned or received */
private fun welfareTasks(state: ServerState, user: User): List<JsonObject> {
    val last = state.signIns[user.userId]
    val today = LocalDate.now()
    return state.welfareTasks.sortedBy { it["sort"].asInt }.map { task ->
        task.deepCopy().apply {
            when (task["type"].asInt) {
                1 -> {
                    addProperty("isComplete", if (last?.first == today) 1 else 2)
                    addProperty("signInDay", if (last != null && !last.first.isBefore(today.minusDays(1))) last.second else 0)
                }
                2 -> addProperty("isComplete", if (user.userId in state.vipRewarded) 1 else if (user.vipLevel > 0) 3 else 2)
                else -> addProperty("isComplete", 2)
            }
        }
    }
}

internal fun png(image: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
