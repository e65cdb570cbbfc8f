package stub.server

/** theatre, search history and the player */
internal fun theatreRoutes(server: ApiServer) = with(server) {
}
