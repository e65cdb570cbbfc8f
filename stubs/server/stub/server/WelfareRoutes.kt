package stub.server

/** welfare tasks, sign-in, invite, messages, scan and agreements */
internal fun welfareRoutes(server: ApiServer) = with(server) {
}
