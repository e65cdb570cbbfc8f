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

    fun userByToken(token: String?): User? = tokens[token]?.let { id -> users.firstOrNull { it.userId == id } }

    /** a new session for [user]: its token */
    fun login(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.userId }

    fun <T> convert(json: Any, type: Class<T>): T = gson.fromJson(gson.toJsonTree(json), type)

    companion object {
        fun load(file: File) = ServerState(Gson().fromJson(file.readText(), JsonObject::class.java))
    }
}
