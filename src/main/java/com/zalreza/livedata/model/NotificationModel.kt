/*
 * Carries an optional title and body, bound from the JSON keys Title and Body, with unknown keys
 * ignored during deserialization.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class NotificationModel(
    @JsonProperty("Title")
    var title: String? = null,
    @JsonProperty("Body")
    var body: String? = null
) : Serializable
