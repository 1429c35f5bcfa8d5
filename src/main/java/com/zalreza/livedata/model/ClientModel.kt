package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.math.BigDecimal

/**
 * One row of a client or provider search page, with its total balance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ClientModel(
    @JsonProperty("Id")
    var id: Int? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Reference")
    var reference: String? = null,
    @JsonProperty("Balance")
    var balance: BigDecimal? = null
) : Serializable
