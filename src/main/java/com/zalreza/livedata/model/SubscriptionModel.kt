/*
 * Carries a GUID, label and end date plus batch and sync settings from JSON; UseBatch defaults to
 * false and SyncQuantum to 0.0 when those keys are missing.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class SubscriptionModel(
    @JsonProperty("GUID")
    var guid: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("EndDate")
    var endDate: Date? = null,
    @JsonProperty("UseBatch")
    var isUseBatch: Boolean? = false,
    @JsonProperty("SyncQuantum")
    var syncQuantum: Double? = 0.0

) : Serializable
