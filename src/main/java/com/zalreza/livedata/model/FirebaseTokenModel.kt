/*
 * Only Token becomes a property; deviceToken and appType are accepted but not kept.
 */
package com.zalreza.livedata.model

class FirebaseTokenModel(var Token: String?, deviceToken: String?, appType: String?)
