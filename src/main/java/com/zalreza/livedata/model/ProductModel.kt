package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * One row of a product search page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ProductModel(
    @JsonProperty("Id")
    var id: Int? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Reference")
    var reference: String? = null
) : Serializable
