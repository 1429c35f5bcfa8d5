/*
 * Wraps one required user name; as a data class, instances with equal names compare equal.
 */
package com.zalreza.livedata.model

data class UserModel(
        val UserName: String
)
