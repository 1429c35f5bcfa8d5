/*
 * Carries a user's profile as Jackson reads it from a JSON object whose keys match the property
 * names exactly, including their capital first letters.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Each field is nullable with a null default, so absent keys leave it null instead of failing;
 * unknown keys are dropped, and Serializable lets the object go through Java serialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserInfoModel(
        @JsonProperty("DateOfBirth")
        var DateOfBirth: String? = null,
        @JsonProperty("DefaultLanguage")
        var DefaultLanguage: Int? = null,
        @JsonProperty("Email")
        var Email: String? = null,
        @JsonProperty("FirstName")
        var FirstName: String? = null,
        @JsonProperty("FirstName2")
        var FirstName2: String? = null,
        @JsonProperty("Id")
        var Id: String? = null,
        @JsonProperty("Image")
        var Image: String? = null,
        @JsonProperty("LastName")
        var LastName: String? = null,
        @JsonProperty("LastName2")
        var LastName2: String? = null,
        @JsonProperty("MiddleName")
        var MiddleName: String? = null,
        @JsonProperty("MiddleName2")
        var MiddleName2: String? = null,
        @JsonProperty("PhoneNumber")
        var PhoneNumber: String? = null,
        @JsonProperty("UserName")
        var UserName: String? = null
): Serializable
