package com.zalreza.livedata.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zalreza.livedata.app.AppConfig

import java.io.Serializable

/**
 * skip has no default, so it must be passed and no no-arg constructor exists. take defaults to
 * AppConfig.PAGE_COUNT.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SearchModel(
    @JsonProperty("Keyword")
    var keyword: String? = null,
    @JsonProperty("Skip")
    var skip: Int,
    @JsonProperty("take")
    var take: Int = AppConfig.PAGE_COUNT
) : Serializable
