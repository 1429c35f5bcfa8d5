/*
 * Holds two optional flags, from the lowercase result key and the capitalized Success key; either
 * stays null when absent.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class SuccessModel(
    @JsonProperty("result")
    var result: Boolean? = null,
    @JsonProperty("Success")
    var success: Boolean? = null
) : Serializable
