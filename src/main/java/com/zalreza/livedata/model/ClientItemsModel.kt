/*
 * Wraps a permission flag with a list of ClientModel entries; hasPermission is false unless set.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class ClientItemsModel(
    @JsonProperty("HasPermission")
    var hasPermission: Boolean? = false,
    @JsonProperty("Data")
    var data: List<ClientModel>? = null
) : Serializable
