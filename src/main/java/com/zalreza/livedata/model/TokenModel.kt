/*
 * Holds an OAuth-style token response that Jackson fills from the snake_case JSON keys shown,
 * skipping keys not listed.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Every property has a default, so a response missing any key still deserializes and
 * codeAuthentification stays false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TokenModel(
        @JsonProperty("access_token")
        var accessToken: String? = null,
        @JsonProperty("token_type")
        var tokenType: String? = null,
        @JsonProperty("expires_in")
        var expiresInSec: Int? = null,
        @JsonProperty("CodeAuthentification")
        var codeAuthentification: Boolean = false
): Serializable
