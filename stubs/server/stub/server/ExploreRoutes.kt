package stub.server

/** explore, synthesis, the exchange market and deity cards */
internal fun exploreRoutes(server: ApiServer) = with(server) {
}
