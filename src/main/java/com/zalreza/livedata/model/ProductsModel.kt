/*
 * Top-level response shape: a total count, zero when absent, and a ProductItemsModel carrying the
 * permission flag and product list.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class ProductsModel(

    @JsonProperty("totalCount")
    var totalCount: Int? = 0,

    @JsonProperty("items")
    var items: ProductItemsModel? = null

) : Serializable
