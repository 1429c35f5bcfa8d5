/*
 * Top-level client listing: totalCount beside items, which holds the permission flag and
 * ClientModel entries.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Its keys are lower camel case, unlike the capitalized keys of nested models.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ClientsModel(
    @JsonProperty("totalCount")
    var totalCount: Int? = null,
    @JsonProperty("items")
    var items: ClientItemsModel? = null
) : Serializable
