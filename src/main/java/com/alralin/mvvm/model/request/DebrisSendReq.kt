/*
 * Declares a request class with no properties, so instances carry nothing.
 */
package com.alralin.mvvm.model.request

class DebrisSendReq
