/*
 * Item master data (identifiers, label, DCI, dose, presentation and last purchase price) read from
 * the JSON keys named in each annotation, with unknown keys ignored.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field is nullable with a null default, so any key may be absent; lastPurchasePrice uses
 * BigDecimal to keep decimal amounts exact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ItemModel(
    @JsonProperty("Id")
    var id: Int? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Reference")
    var reference: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("DCI")
    var dci: String? = null,
    @JsonProperty("LastPurchasePrice")
    var lastPurchasePrice: BigDecimal? = null,
    @JsonProperty("Dose")
    var dose: String? = null,
    @JsonProperty("Presentation")
    var presentation: String? = null
) : Serializable
