package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarMovieTicket; the app reads none of its members.
 */
class StarMovieTicketListModel
