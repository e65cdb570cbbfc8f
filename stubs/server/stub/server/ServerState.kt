package stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

/** an account */
class User(
    val userId: String,
    var phone: String,
    var password: String? = null,
    var nickName: String? = null,
    var avatarUrl: String? = null,
    var inviteCode: String? = null,
    var coin: Int = 0,
    var balance: Double = 0.0,
    var freezeMoney: Double = 0.0,
    var points: Double = 0.0,
    var crystalNum: Double = 0.0,
    var unSaleCrystalNum: Double = 0.0,
    var crocodileDebris: Int = 0,
    var unSaleCrocodileDebris: Int = 0,
    var vipLevel: Int = 0,
    var vipExpiresTime: String? = null,
    var realName: String? = null,
    var cardId: String? = null,
    var realNameStatus: Int = 0,
    /** 1 active, 2 pending deletion */
    var userStatus: Int = 1,
    /** the invite code of the user who invited this one */
    var inviterCode: String? = null,
)

/**
 * What the server knows, seeded from the data file and changed by the calls.
 */
class ServerState(seed: JsonObject) {
    private val gson = Gson()
    val version: String = seed["version"].asString
    val users: MutableList<User> = gson.fromJson(seed["users"], Array<User>::class.java).toMutableList()
    private val tokens = mutableMapOf<String, String>()
    /** tab lists by type (1 reservations, 2 theatre) */
    val tabs: Map<String, List<JsonObject>> = seed["tabs"].asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asJsonObject } }
    val banners: List<JsonObject> = seed["banners"].asJsonArray.map { it.asJsonObject }
    val playlets: List<JsonObject> = seed["playlets"].asJsonArray.map { it.asJsonObject }
    val messages: List<JsonObject> = seed["messages"].asJsonArray.map { it.asJsonObject }
    /** tracking events received: type, desc, extra */
    val events = mutableListOf<JsonObject>()
    /** the last SMS code sent to each phone */
    val codes = mutableMapOf<String, String>()

    fun userByToken(token: String?): User? = tokens[token]?.let { id -> users.firstOrNull { it.userId == id } }

    /** a new session for [user]: its token */
    fun login(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.userId }

    /** a code sent to [phone] with the send-code call; any other is refused */
    fun checkCode(phone: String?, code: String?) {
        if (code.isNullOrEmpty() || codes[phone] != code) throw ApiError(500, "验证码错误")
    }

    fun <T> convert(json: Any, type: Class<T>): T = gson.fromJson(gson.toJsonTree(json), type)

    // explore, exchange and deity cards: debris, the market, cards (ExploreRoutes.kt)
    val explore = ExploreState(seed, users)

    companion object {
        fun load(file: File) = ServerState(Gson().fromJson(file.readText(), JsonObject::class.java))
    }
}
