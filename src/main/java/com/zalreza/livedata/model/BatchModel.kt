package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Batch model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BatchModel(
    @JsonProperty("Quantity")
    var quantity: BigDecimal? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("ExpirationDate")
    var expirationDate: Date? = null,
    @JsonProperty("PurchasePrice")
    var purchasePrice: BigDecimal? = null,
    @JsonProperty("SalePrice")
    var salePrice: BigDecimal? = null,
    @JsonProperty("WholeSalePrice")
    var wholeSalePrice: BigDecimal? = null,
) : Serializable
