/*
 * Product lookup result that joins one ItemModel with its ItemPosModel entries and a permission
 * flag.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * item has no default, so every construction must supply it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetProductModel(
    @JsonProperty("HasPermission")
    var hasPermission: Boolean? = false,
    @JsonProperty("Item")
    var item: ItemModel,
    @JsonProperty("Poses")
    var poses: List<ItemPosModel>? = null
) : Serializable
