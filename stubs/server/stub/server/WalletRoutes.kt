package stub.server

/** my page, wallet, recharge, withdraw, bank cards and VIP */
internal fun walletRoutes(server: ApiServer) = with(server) {
}
