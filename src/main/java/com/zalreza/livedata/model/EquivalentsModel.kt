/*
 * Equivalent item entry with name, code and reference, read from JSON with unknown keys ignored.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The Id key fills the property named oid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EquivalentsModel(
    @JsonProperty("Id")
    var oid: Int? = null,
    @JsonProperty("Name")
    var name: String? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("Reference")
    var reference: String? = null,
) : Serializable
