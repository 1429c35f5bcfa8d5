/*
 * Holds a grant type, user name and password as private mutable strings, read and replaced only
 * through explicit getter and setter methods; construction requires all three as non-null values.
 */
package com.zalreza.livedata.model

class LoginModel(
    private var grant_type : String,
    private var userName : String,
    private var password : String
) {


    fun getGrant_type(): String {
        return grant_type
    }

    fun getPassword(): String {
        return password
    }

    fun getUserName(): String {
        return userName
    }

    fun setGrant_type(grant_type: String)
    {
        this.grant_type = grant_type
    }

    fun setPassword(password: String)
    {
        this.password = password
    }

    fun setUserName(userName: String)
    {
        this.userName = userName
    }



}
