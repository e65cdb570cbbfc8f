package stub.server

/** login, register, account, settings and the active gift */
internal fun accountRoutes(server: ApiServer) = with(server) {
    // type 2: log in with the password or the SMS code; type 1: register with the code, an inviter's code and a password
    route("POST", "api/app/user/login") { call ->
        val state = call.state
        val phone = call.string("phone")
        var user = state.users.firstOrNull { it.phone == phone }
        if (call.int("type") == 1) {
            if (user != null) throw ApiError(500, "该手机号已注册")
            state.checkCode(phone, call.string("code"))
            val inviter = call.string("inviteCode")
            if (state.users.none { it.inviteCode == inviter }) throw ApiError(500, "邀请码无效")
            user = User(userId = (state.users.maxOf { it.userId.toInt() } + 1).toString(), phone = phone!!, password = call.string("password"),
                nickName = "星球小主", inviteCode = newInviteCode(state), inviterCode = inviter)
            state.users += user
        } else {
            if (user == null) throw ApiError(500, "该手机号未注册")
            val password = call.string("password")
            if (password == null) state.checkCode(phone, call.string("code"))
            else if (password != user.password) throw ApiError(500, "账号或密码错误")
        }
        profile(user) + ("sessionId" to state.login(user))
    }
    route("POST", "api/app/user/logout") { call ->
        call.user
        call.state.logout(call.token)
        null
    }
    route("GET", "api/mine/index/updateUser") { call ->
        val user = call.user
        call.string("nickName")?.let { user.nickName = it }
        call.int("gender")?.let { user.gender = it }
        "修改成功"
    }
    route("PUT", "api/mine/info/modify/nick") { call ->
        val user = call.user
        user.nickName = call.string("nickName")?.takeIf { it.isNotEmpty() } ?: throw ApiError(500, "昵称不能为空")
        "修改成功"
    }
    // the multipart upload: the file is stored as a new avatar address
    route("POST", "api/mine/info/modify/avatar") { call ->
        val user = call.user
        user.avatarUrl = "avatar/${user.userId}/${java.util.UUID.randomUUID()}.png"
        mapOf("avatarUrl" to user.avatarUrl)
    }
    route("GET", "api/mine/index/updatePassword") { call ->
        val user = call.user
        call.state.checkCode(user.phone, call.string("code"))
        val password = call.string("password")
        if (password.isNullOrEmpty() || password != call.string("confirmPassword")) throw ApiError(500, "两次密码不同，请确认")
        user.password = password
        null
    }
    route("POST", "api/mine/info/idcardVerify") { call ->
        val user = call.user
        user.realName = call.string("name")
        user.cardId = call.string("idCard")
        user.realNameStatus = 1
        true
    }
    // the active gift: shown until received; receiving it needs the real-name verification
    route("GET", "api/mine/index/showGift") { call ->
        val user = call.user
        mapOf("show" to (user.userId !in call.state.giftReceived), "showImage" to call.state.gift["showImage"].asString,
            "receiveImage" to call.state.gift["receiveImage"].asString)
    }
    route("POST", "api/mine/index/receiveGift") { call ->
        val user = call.user
        if (user.realNameStatus != 1) throw ApiError(500, "请先完成实名认证")
        if (!call.state.giftReceived.add(user.userId)) throw ApiError(500, "礼包已领取")
        mapOf("receiveImage" to call.state.gift["receiveImage"].asString)
    }
    // deletion: the account waits in the pending state (userStatus 2) until restored
    route("GET", "api/app/user/close/account") { call ->
        call.user.userStatus = 2
        call.state.logout(call.token)
        null
    }
    route("GET", "api/app/user/close/cancel") { call ->
        call.user.userStatus = 1
        null
    }
    route("GET", "api/mine/index/get/invitation/code") { it.user.inviterCode }
    route("GET", "api/mine/index/bindInvitationCode") { call ->
        val user = call.user
        val code = call.string("inviteCode")
        when {
            !user.inviterCode.isNullOrEmpty() -> throw ApiError(500, "已绑定邀请人")
            code == user.inviteCode -> throw ApiError(500, "不能绑定自己的邀请码")
            call.state.users.none { it.inviteCode == code } -> throw ApiError(500, "邀请码不存在")
        }
        user.inviterCode = code
        "绑定成功"
    }
}

/** a new user's own invite code, unused so far */
private fun newInviteCode(state: ServerState): String =
    generateSequence { (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") }
        .first { code -> state.users.none { it.inviteCode == code } }
