package stub.server

/** reservations, holdings, red packets, perks and props */
internal fun reserveRoutes(server: ApiServer) = with(server) {
}
