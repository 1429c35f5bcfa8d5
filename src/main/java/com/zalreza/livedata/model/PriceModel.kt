/*
 * Pairs a tariff string with a BigDecimal price, read from the JSON keys Tariff and Price;
 * SalePriceModel holds a list of these.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.math.BigDecimal

@JsonIgnoreProperties(ignoreUnknown = true)
class PriceModel(
    @JsonProperty("Tariff")
    var tariff : String? = null,
    @JsonProperty("Price")
    var price : BigDecimal? = null

) : Serializable
