/*
 * Maps a JSON record onto nullable fields, renaming keys such as PosId to id, Label to name and
 * POSCode to code; unknown keys are skipped.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.sql.Date

/**
 * LastUpdateDate is bound to java.sql.Date, not the java.util.Date used in SubscriptionModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PosModel (
    @JsonProperty("PosId")
    var id: Int? = null,
    @JsonProperty("Label")
    var name: String? = null,
    @JsonProperty("POSCode")
    var code: String? = null,
    @JsonProperty("LastUpdateDate")
    var lastUpdate: Date? = null,
    @JsonProperty("LicenceID")
    var licenceID: String? = null,
    @JsonProperty("CollectionID")
    var collectionID: String? = null

) : Serializable
