/*
 * Describes a product with its quantities, flags and nested per-warehouse entries, each a
 * PosWarehouseModel, deserialized from JSON with unknown keys ignored.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.math.BigDecimal

/**
 * Quantity and ReservedQuantity default to BigDecimal.ZERO when not supplied, while the other
 * fields default to null; LastUpdateDate stays a raw string rather than a parsed date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PosProductModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Quantity")
    var quantity: BigDecimal? = BigDecimal.ZERO,

    @JsonProperty("ReservedQuantity")
    var reservedQuantity: BigDecimal? = BigDecimal.ZERO,

    @JsonProperty("UseBatch")
    var useBatch: Boolean? = null,

    @JsonProperty("UseWarehouse")
    var useWarehouse: Boolean? = null,
    @JsonProperty("isUpdated")
    var isUpdated: Boolean? = null,

    @JsonProperty("LastUpdateDate")
    var lastUpdateDate: String? = null,
    @JsonProperty("Warehouses")
    var warehouses: List<PosWarehouseModel>? = null
) : Serializable
