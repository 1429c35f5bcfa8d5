/*
 * Describes a client record with a code, label, balance and maximum balance, bound from
 * capitalized JSON keys; amounts are BigDecimal and every field may be null.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.math.BigDecimal

@JsonIgnoreProperties(ignoreUnknown = true)
class PosClientModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Balance")
    var balance: BigDecimal? = null,
    @JsonProperty("MaxBalance")
    var maxBalance: BigDecimal? = null

) : Serializable
