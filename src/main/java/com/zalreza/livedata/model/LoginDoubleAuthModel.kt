/*
 * Holds grant_type, token and code as required non-null strings.
 */
package com.zalreza.livedata.model

class LoginDoubleAuthModel(var grant_type: String, var token: String, var code: String)
