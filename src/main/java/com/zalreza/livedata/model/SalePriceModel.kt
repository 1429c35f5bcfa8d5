/*
 * Binds an item's code and label, an update flag, a textual last-update date and its list of
 * PriceModel tariff prices from JSON, ignoring unknown keys.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class SalePriceModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("isUpdated")
    var isUpdated: Boolean? = null,

    @JsonProperty("LastUpdateDate")
    var lastUpdateDate: String? = null,
    @JsonProperty("Prices")
    var prices: List<PriceModel>? = null
) : Serializable
