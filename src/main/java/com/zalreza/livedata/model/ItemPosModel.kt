/*
 * Holds the data for one item at one point of sale: its warehouses and prices lists, PMP, stock
 * and reserved quantities, last purchase price and last update date. Unknown JSON keys are
 * ignored, and every field may be null.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * PosId and POSCode fill id and code, while LicenseID and CollectionID are read as plain strings
 * into licenseGuid and collectionGuid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ItemPosModel(
    @JsonProperty("Warehouses")
    var warehouses: List<PosWarehouseModel>? = null,
    @JsonProperty("Prices")
    var prices: List<PriceModel>? = null,
    @JsonProperty("PMP")
    var pmp: BigDecimal? = null,
    @JsonProperty("Quantity")
    var quantity: BigDecimal? = null,
    @JsonProperty("ReservedQuantity")
    var reservedQuantity: BigDecimal? = null,
    @JsonProperty("LastPurchasePrice")
    var lastPurchasePrice: BigDecimal? = null,
    @JsonProperty("PosId")
    var id: Int? = null,
    @JsonProperty("POSCode")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("LicenseID")
    var licenseGuid: String? = null,
    @JsonProperty("CollectionID")
    var collectionGuid: String? = null,
    @JsonProperty("LastUpdateDate")
    var lastUpdateDate: Date? = null,
) : Serializable
