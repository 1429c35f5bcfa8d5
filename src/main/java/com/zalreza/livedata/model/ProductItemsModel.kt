/*
 * Wraps a permission flag, false by default, and a mutable ProductModel list read from the Data
 * key.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class ProductItemsModel(
    @JsonProperty("HasPermission")
    var hasPermission: Boolean? = false,
    @JsonProperty("Data")
    var data: MutableList<ProductModel>? = null

) : Serializable
