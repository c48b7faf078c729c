package com.example.aiphotoenhancer.boostart.utils.service

import com.google.gson.annotations.SerializedName

/** Body of `queues-ai/report`: which generation is reported, and why. */
data class ReportModel(
    @SerializedName("queue_id") val queueId: Long,
    @SerializedName("content") val content: String
)
