/*
 * File name with two integer codes, DocType and AttachmentType, all required.
 */
package com.zalreza.livedata.model

class FileModel(var FileName: String, var DocType: Int, var AttachmentType: Int)
