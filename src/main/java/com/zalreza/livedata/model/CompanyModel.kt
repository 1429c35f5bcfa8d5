/*
 * Company record with identity fields, two role flags and a list of SubscriptionModel entries;
 * unknown JSON keys are ignored.
 */
package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The PharmaceuticalField key is read into isPharmacist, and both role flags fall back to false
 * when not given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CompanyModel(
    @JsonProperty("Id")
    var id: Int? = null,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("CompanyName")
    var companyName: String? = null,
    @JsonProperty("PharmaceuticalField")
    var isPharmacist: Boolean? = false,
    @JsonProperty("IsAdmin")
    var isAdmin: Boolean? = false,
    @JsonProperty("Subscriptions")
    var subscriptions: List<SubscriptionModel>? = null
) : Serializable
