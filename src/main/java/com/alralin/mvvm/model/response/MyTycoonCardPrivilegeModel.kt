package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyTycoonCardPrivilege; the app reads none of its members.
 */
class MyTycoonCardPrivilegeModel
