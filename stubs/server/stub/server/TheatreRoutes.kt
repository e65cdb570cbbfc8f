package stub.server

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage

/** theatre, search history and the player */
internal fun theatreRoutes(server: ApiServer) = with(server) {
    // a playlet with its episodes as the player reads it (SubPlayletDetailByIdModel): whether this user reserved
    // it, whether it is released, and which episodes still need VIP for this user; the video only where the player lets
    // this user watch: reserved, or released for a VIP member, and a VIP episode only for a VIP member
    route("GET", "api/drama/detail") { call ->
        val playlet = call.state.playlets.firstOrNull { it["id"].asInt == call.int("id") } ?: throw ApiError(500, "短剧不存在")
        val user = call.userOrNull
        val vip = (user?.vipLevel ?: 0) > 0
        val reserved = user != null && playlet["id"].asInt in call.state.reservedPlaylets[user.userId].orEmpty()
        val released = playlet["released"].asBoolean
        mapOf(
            "id" to playlet["id"].asLong, "playletName" to playlet["playletName"].asString, "cover" to playlet["cover"].asString,
            "episodeNum" to playlet["episodeNum"].asInt, "photographyTime" to playlet["releaseTime"].asString,
            "hasPrepare" to reserved, "isPhotographyTime" to released,
            "episodeList" to playlet["episodes"].asJsonArray.mapIndexed { index, it ->
                val episode = it as JsonObject
                val locked = episode["needVip"].asBoolean && !vip
                mapOf(
                    "id" to episode["id"].asLong, "cover" to playlet["cover"].asString,
                    "videoUrl" to episode["videoUrl"].asString.takeIf { !locked && (reserved || (vip && released)) },
                    "needVip" to locked, "episodeNum" to index + 1,
                )
            },
        )
    }
    route("GET", "api/playlet/mf/search/record/get") { call -> call.state.searchHistory[call.user.userId].orEmpty() }
    route("GET", "api/playlet/mf/search/record/clear") { call ->
        call.state.searchHistory.remove(call.user.userId)
        null
    }
    // the images the share poster waits for: each playlet's cover, a plain grey picture (the QR code: WelfareRoutes)
    route("GET", "cdn/cover/{file}") { call ->
        RawAnswer(placeholder.takeIf { call.state.playlets.any { it["cover"].asString == "cover/" + call.path("file") } })
    }
    // the pictures of the props and the VIP packages: each a plain picture in a colour of its own
    for (dir in listOf("prop", "vip")) route("GET", "cdn/$dir/{file}") { call ->
        val images = call.state.itemImages
        val index = images.indexOf("$dir/" + call.path("file"))
        RawAnswer(if (index < 0) null else plain(Color.HSBtoRGB(index / images.size.toFloat(), 0.6f, 0.8f)))
    }
}

private fun plain(rgb: Int): ByteArray =
    png(BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until width) for (y in 0 until height) setRGB(x, y, rgb) })

private val placeholder: ByteArray by lazy { plain(0xCCCCCC) }
