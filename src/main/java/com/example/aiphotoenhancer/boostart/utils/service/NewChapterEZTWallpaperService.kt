/*
 * Declares the HTTP API as a Retrofit interface whose suspend methods are called through
 * EZTWallpaperServiceInstance.apiTransform, each path resolved against its base URL. Calls send
 * form fields, a JSON body, or multipart parts whose files the caller builds as
 * MultipartBody.Part. Most upload endpoints answer with NewChapterPromptGenArtResponse, including
 * stable-diffusion, images/remove-object, images/remove-background, images/enhance and
 * images/edit-image. genImageArt then reads one queues-ai entry by its id. Every method has an
 * AuthorizationApi header parameter, which the shared logging interceptor redacts.
 */
package com.example.aiphotoenhancer.boostart.utils.service

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponse
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterImageGenArtResponse
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterPromptGenArtResponse
import com.example.aiphotoenhancer.boostart.data.models.NewChapterEZTCategoryResponse
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformResponse
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.SnapzGenArtReponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * Retrofit implements these methods at runtime. A non-2xx status makes a suspend call throw
 * HttpException instead of returning a body.
 */
interface NewChapterEZTWallpaperService {

    /**
     * Gson serializes ReportModel into the JSON request body, and the reply is parsed as the
     * category response type.
     */
    @POST("queues-ai/report")
    suspend fun report(
        @Body reportModel: ReportModel,
        @Header("AuthorizationApi") token: String
    ): NewChapterEZTCategoryResponse


    /**
     * Only token has to be given. The defaults choose the fields, the sort order and app id 1.
     */
    @GET("synapz/categories")
    suspend fun getAllCategoryPhotoModel(
        @Query("with") styleId: String = "models+id,label,images",
        @Query("order_by") orderBy: String = "order+desc,daily_rating+desc,set_count+desc",
        @Query("apps") app: Int = 1,
        @Header("AuthorizationApi") token: String
    ): NewChapterCategoryAIPhotoResponse


    /**
     * Retrofit leaves out any form field whose value is null, so a null style_id or image_id is
     * not sent. imageId has no default and must be passed even when null.
     */
    @FormUrlEncoded
    @POST("stable-diffusion/txt2imgflux")
    suspend fun textToImageGenerateQueue(
        @Field("style_id") styleId: Int? = null,
        @Field("ratio") ratio: String,
        @Field("prompt") prompt: String,
        @Field("app_id") appID: Int = 1,
        @Header("AuthorizationApi") author: String = "",
        @Header("accept") accept: String = "application/json",
        @Field("image_id") imageId: Int?
    ): NewChapterPromptGenArtResponse


    /**
     * Each entry of images becomes its own part under the name its MultipartBody.Part carries. The
     * text parts must already be RequestBody values.
     */
    @Multipart
    @POST("stable-diffusion/img2img-gemini-multi")
    suspend fun generate(
        @Header("Accept") accept: String = "application/json",
        @Header("AuthorizationApi") author: String = "",
        @Part("tranform_id") transformId: RequestBody,
        @Part("ratio") ratio: RequestBody,
        @Part("app_id") appId: RequestBody,
        @Part images: List<MultipartBody.Part>
    ): NewChapterPromptGenArtResponse

    /**
     * Sends limit=100 unless the caller gives another value.
     */
    @GET("tranforms")
    suspend fun getTransformData(
        @Header("AuthorizationApi") author: String = "",
        @Query("limit") limit: Int = 100
    ): AiTransformResponse


    @Multipart
    @Headers("Accept: application/json")
    @POST("stable-diffusion/img2imgflux")
    suspend fun imageFileToImageGenerateQueue(
        @Part("style_id") styleId: RequestBody,
        @Part("ratio") ratio: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("app_id") appID: RequestBody,
        @Tag accept: RequestBody,
        @Header("AuthorizationApi") author: String = "",
    ): NewChapterPromptGenArtResponse

    /**
     * Uses the same multipart shape as imageFileToImageGenerateQueue, but posts a model id to
     * synapz/change-style and is parsed into SnapzGenArtReponse.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST("synapz/change-style")
    suspend fun imageToImageSynapz(
        @Tag accept: RequestBody,
        @Header("AuthorizationApi") token: String,
        @Part("model_id") model: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("app_id") appID: RequestBody,
    ): SnapzGenArtReponse


    /**
     * Posts to the same path as imageFileToImageGenerateQueue, but form-encoded, naming an image
     * by its path instead of uploading it. A null style_id is left out, and is_explore has no
     * default.
     */
    @FormUrlEncoded
    @POST("stable-diffusion/img2imgflux")
    suspend fun imageToImageGenerateQueue(
        @Field("style_id") styleId: Int?,
        @Field("ratio") ratio: String,
        @Field("path") path: String,
        @Field("app_id") appID: Int = 1,
        @Field("is_explore") isExplore: Int,
        @Header("AuthorizationApi") author: String = "",
        @Header("accept") accept: String = "application/json"
    ): NewChapterPromptGenArtResponse


    /**
     * Sends a model part in place of style_id and ratio, to the img2img path without the flux
     * suffix.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST("stable-diffusion/img2img")
    suspend fun imageFileToImageGenerateQueueNoFlux(
        @Part("model") model: RequestBody,
        @Part image: MultipartBody.Part,
        @Tag accept: RequestBody,
        @Header("AuthorizationApi") author: String = "",
        @Part("app_id") appID: RequestBody,
    ): NewChapterPromptGenArtResponse


    /**
     * Retrofit percent-encodes queueId into a single path segment, so a slash inside it does not
     * start a new segment.
     */
    @GET("queues-ai/{queue_id}")
    suspend fun genImageArt(
        @Path("queue_id") queueId: String,
        @Header("AuthorizationApi") token: String,
    ): NewChapterImageGenArtResponse


    //REMOVE OBJECT
    @Multipart
    @Headers("Accept: application/json")
    @POST("images/remove-object")
    suspend fun removeObjectQueue(
        @Part image: MultipartBody.Part,
        @Part mask: MultipartBody.Part,
        @Header("AuthorizationApi") author: String = "",
        @Tag accept: RequestBody,
        @Part("app_id") appID: RequestBody,
    ): NewChapterPromptGenArtResponse

    //REMOVE BACKGROUND
    @Multipart
    @Headers("Accept: application/json")
    @POST("images/remove-background")
    suspend fun removeBackgroundQueue(
        @Part image: MultipartBody.Part,
        @Header("AuthorizationApi") author: String = "",
        @Tag accept: RequestBody,
        @Part("app_id") appID: RequestBody,
    ): NewChapterPromptGenArtResponse

    //ENHANCE
    @Multipart
    @Headers("Accept: application/json")
    @POST("images/enhance")
    suspend fun aiEnhancerQueue(
        @Part image: MultipartBody.Part,
        @Header("AuthorizationApi") author: String = "",
        @Tag accept: RequestBody,
        @Part("app_id") appID: RequestBody,
    ): NewChapterPromptGenArtResponse

    //EDIT IMAGE BY TYPE
    @Multipart
    @Headers("Accept: application/json")
    @POST("images/edit-image")
    suspend fun aiEnhancerQueueV2(
        @Part image: MultipartBody.Part,
        @Header("AuthorizationApi") author: String = "",
        @Tag accept: RequestBody,
        @Part("app_id") appID:  RequestBody,
        @Part("type") type:  RequestBody,
    ):NewChapterPromptGenArtResponse

    //EDIT IMAGE BY TYPE AND MODEL ID
    @Multipart
    @Headers("Accept: application/json")
    @POST("images/edit-image")
    suspend fun aiGenArtVipQueueV2(
        @Part image: MultipartBody.Part,
        @Header("AuthorizationApi") author: String = "",
        @Tag accept: RequestBody,
        @Part("app_id") appID:  RequestBody,
        @Part("type") type:  RequestBody,
        @Part("model_id") modelID:  RequestBody,
    ):NewChapterPromptGenArtResponse
}
