package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.math.BigDecimal

/**
 * reference has no default, so every construction must supply it; the Poses array is read into
 * poses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetClientModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Reference")
    var reference: String?,
    @JsonProperty("TotalBalance")
    var totalBalance: BigDecimal? = null,
    @JsonProperty("Type")
    var type: Int? = null,
    @JsonProperty("Poses")
    var poses: List<PosClientModel>? = null
) : Serializable
