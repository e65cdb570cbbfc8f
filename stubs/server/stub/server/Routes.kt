package stub.server

/** every endpoint the stand-in answers, by area */
fun installRoutes(server: ApiServer) {
    startRoutes(server)
    accountRoutes(server)
    theatreRoutes(server)
    reserveRoutes(server)
    exploreRoutes(server)
    walletRoutes(server)
    welfareRoutes(server)
}

/** what a user's screens show of an account (the app's UserInfo) */
fun profile(user: User) = mapOf(
    "userId" to user.userId, "nickName" to user.nickName, "phone" to user.phone, "avatarUrl" to user.avatarUrl,
    "inviteCode" to user.inviteCode, "gender" to user.gender, "invitePageUrl" to "https://share.example/invite?code=${user.inviteCode}",
    "realName" to user.realName, "cardId" to user.cardId, "realNameStatus" to user.realNameStatus, "userStatus" to user.userStatus,
    "qmRank" to user.vipLevel, "vipLevel" to user.vipLevel, "vipExpiresTime" to user.vipExpiresTime,
)

/** the wallet as MyWalletInfoModel reads it */
fun wallet(user: User, state: ServerState? = null) = mapOf(
    "userId" to user.userId.toInt(), "coin" to user.coin.toString(), "balance" to user.balance, "freezeMoney" to user.freezeMoney,
    "points" to user.points, "crystalNum" to user.crystalNum, "unSaleCrystalNum" to user.unSaleCrystalNum,
    "crocodileDebris" to user.crocodileDebris, "unSaleCrocodileDebris" to user.unSaleCrocodileDebris,
    "blindBoxCardNum" to (state?.explore?.cardsOf(user)?.size ?: 0).toString(),
)

/** the start, the four tabs' first pages, and what the app asks for on every start */
private fun startRoutes(server: ApiServer) = with(server) {
    route("GET", "api/app/user/app_settings") { mapOf("version" to it.state.version, "downloadUrl" to server.url + it.state.download) }
    route("GET", "api/mine/index/getCdnUrl") { "${server.url}cdn/" }
    route("POST", "api/tracking/add") { call ->
        call.state.events += call.body ?: com.google.gson.JsonObject()
        "ok"
    }
    route("GET", "api/tab/list") { call -> call.state.tabs[call.string("type")].orEmpty() }
    route("GET", "api/banner/list") { call -> call.state.banners.filter { it["tabId"].asInt == call.int("tabId") } }
    val playletsOfTab = { call: Call -> call.page(call.state.playlets.filter { p -> p["tabIds"].asJsonArray.any { it.asInt == call.int("tabId") } }) }
    route("GET", "api/drama/list", playletsOfTab)
    route("GET", "api/drama/videolist", playletsOfTab)
    route("GET", "api/system/type/getUserInfo") { profile(it.user) }
    route("GET", "api/mine/index/list/{userId}") { call ->
        profile(call.state.users.firstOrNull { it.userId == call.path("userId") } ?: throw ApiError(500, "用户不存在"))
    }
    route("GET", "api/tips/getMessageCounts") { call ->
        val user = call.user
        call.state.messagesOf(user).count { it["isRead"].asInt == 0 }
    }
    route("GET", "/api/shenling/wallet/info") { wallet(it.user, it.state) }
    // the SMS code: made here, printed on the console and kept for the phone
    route("GET", "api/app/user/captcha/send/code2") { call ->
        val phone = call.string("phone") ?: throw ApiError(500, "请输入手机号")
        val code = (100000..999999).random().toString()
        call.state.codes[phone] = code
        println("SMS code for $phone: $code")
        "发送成功"
    }
}
