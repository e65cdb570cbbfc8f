package stub.server

/** login, register, account, settings and the active gift (issue: account jobs) */
internal fun accountRoutes(server: ApiServer) = with(server) {
}
