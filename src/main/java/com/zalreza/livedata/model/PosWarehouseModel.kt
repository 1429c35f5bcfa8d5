/*
 * Holds one warehouse entry within PosProductModel's list, with a code, label, quantity, two flags
 * and a list of BatchModel batches, read from capitalized JSON keys.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.math.BigDecimal

/**
 * Unlike PosProductModel, quantity has no zero default, so a missing Quantity key leaves it null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PosWarehouseModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Quantity")
    var quantity: BigDecimal? = null,

    @JsonProperty("UseBatch")
    var useBatch: Boolean? = null,

    @JsonProperty("IsComputed")
    var isComputed: Boolean? = null,
    @JsonProperty("Batches")
    var batches: List<BatchModel>? = null

) : Serializable
