package stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.util.UUID

/** an account */
class User(
    val userId: String,
    var phone: String,
    var password: String? = null,
    var nickName: String? = null,
    var avatarUrl: String? = null,
    var inviteCode: String? = null,
    var gender: Int = 0,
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
    var version: String = seed["version"].asString
    /** where the new version's package is, on the server */
    val download: String = seed["download"].asString
    val users: MutableList<User> = gson.fromJson(seed["users"], Array<User>::class.java).toMutableList()
    private val tokens = mutableMapOf<String, String>()
    /** tab lists by type (1 reservations, 2 theatre) */
    val tabs: Map<String, List<JsonObject>> = seed["tabs"].asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asJsonObject } }
    val banners: List<JsonObject> = seed["banners"].asJsonArray.map { it.asJsonObject }
    val playlets: List<JsonObject> = seed["playlets"].asJsonArray.map { it.asJsonObject }
    val messages: MutableList<JsonObject> = seed["messages"].asJsonArray.map { it.asJsonObject }.toMutableList()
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

    // account: the active gift, who has received it, and ending a session
    val gift: JsonObject = seed["gift"].asJsonObject
    val giftReceived = mutableSetOf<String>()

    /** ends the session of [token] (log out) */
    fun logout(token: String?) {
        tokens.remove(token)
    }

    // my page, wallet, recharge, withdraw and VIP: coin packages, fee, pay types, VIP levels, withdraw rule (read as
    // seeded), and the bank cards, withdrawals, wallet flows and pay orders the calls change
    val wallet: JsonObject = seed["wallet"].asJsonObject
    val bankCards: MutableList<JsonObject> = wallet["bankCards"].asJsonArray.map { it.asJsonObject }.toMutableList()
    val withdrawals: MutableList<JsonObject> = wallet["withdrawals"].asJsonArray.map { it.asJsonObject }.toMutableList()
    val walletFlows: MutableList<JsonObject> = wallet["flows"].asJsonArray.map { it.asJsonObject }.toMutableList()
    /** recharge and VIP orders: paid from the balance, or created unpaid for a payment made outside the app */
    val payOrders = mutableListOf<JsonObject>()

    /** a row of [user]'s coin (type 1) or points (type 2) flow: [num] coins or points in, or out when [income] is false */
    fun walletFlow(user: User, type: Int, title: String, num: Number, income: Boolean, orderNo: String? = null) {
        walletFlows += gson.toJsonTree(mapOf(
            "userId" to user.userId, "type" to type, "title" to title, "flowDirection" to if (income) 1 else 2,
            "num" to num.toString(), "orderNo" to orderNo, "createTime" to System.currentTimeMillis(),
        )).asJsonObject
    }

    // reservations, holdings and props (ReserveRoutes.kt)
    /** each user's playlet shares (我的碎片), by user id */
    val holdings: MutableMap<String, MutableList<Holding>> =
        seed["holdings"].asJsonObject.entrySet().associate { (k, v) -> k to gson.fromJson(v, Array<Holding>::class.java).toMutableList() }.toMutableMap()
    /** red packets received (红包明细) */
    val incomes: MutableList<Income> = gson.fromJson(seed["incomes"], Array<Income>::class.java).toMutableList()
    val perks: List<Perk> = gson.fromJson(seed["perks"], Array<Perk>::class.java).toList()
    /** the prop mall and the props users bought */
    val props: List<Prop> = gson.fromJson(seed["props"], Array<Prop>::class.java).toList()
    val userProps: MutableList<UserProp> = gson.fromJson(seed["userProps"], Array<UserProp>::class.java).toMutableList()
    /** the pictures the props and the VIP packages name */
    val itemImages: List<String>
        get() = props.mapNotNull { it.img } + wallet["vipLevels"].asJsonArray.flatMap { level ->
            level.asJsonObject["list"].asJsonArray.flatMap { listOf(it.asJsonObject["priceImg"].asString, it.asJsonObject["introduceImg"].asString) }
        }

    init {
        joinReservations(seed)
    }

    // theatre
    /** the playlets each user has reserved, by user id: the player lets them watch (hasPrepare) */
    val reservedPlaylets: MutableMap<String, MutableSet<Int>> =
        seed["reservedPlaylets"].asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asInt }.toMutableSet() }.toMutableMap()
    /** each user's search words, by user id */
    val searchHistory: MutableMap<String, MutableList<String>> =
        seed["searchHistory"].asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.map { it.asString }.toMutableList() }.toMutableMap()

    // welfare tasks, sign-in, invite, messages, scan and agreements
    private val welfare = seed["welfare"].asJsonObject
    val welfareTasks: List<JsonObject> = welfare["tasks"].asJsonArray.map { it.asJsonObject }
    val posters: List<String> = welfare["posters"].asJsonArray.map { it.asString }
    /** agreement pages (HTML) by type */
    val agreements: Map<String, String> = welfare["agreements"].asJsonObject.entrySet().associate { (k, v) -> k to v.asString }
    /** when each invited user joined */
    val joined: Map<String, String> = welfare["invitees"].asJsonArray.associate { it.asJsonObject["userId"].asString to it.asJsonObject["createTime"].asString }
    /** each user's last sign-in day and the days signed in a row up to it */
    val signIns = mutableMapOf<String, Pair<LocalDate, Int>>()
    /** users who received the VIP task's reward */
    val vipRewarded = mutableSetOf<String>()
    /** ids of the messages each user has read */
    val messagesRead = mutableMapOf<String, MutableSet<Int>>()
    /** each user's state at the event: 1 checked in, 2 checked out */
    val eventChecks = mutableMapOf<String, Int>()

    init {
        users += gson.fromJson(welfare["invitees"], Array<User>::class.java)
    }

    /** the messages [user] gets (their own and those to everyone), each with the user's own read state */
    fun messagesOf(user: User): List<JsonObject> =
        messages.filter { it["userId"] == null || it["userId"].asString == user.userId }.map { m ->
            m.deepCopy().apply { if (m["id"].asInt in messagesRead[user.userId].orEmpty()) addProperty("isRead", 1) }
        }

    // explore, exchange and deity cards: debris, the market, cards (ExploreRoutes.kt)
    val explore = ExploreState(seed, users)

    companion object {
        fun load(file: File) = ServerState(Gson().fromJson(file.readText(), JsonObject::class.java))
    }
}
