/*
 * Declares the HTTP endpoints as a Retrofit interface, with paths resolved against the base URL of
 * the Retrofit instance that builds it. Each method returns a Call that the caller must execute or
 * enqueue. login and doubleAuth post form fields. subscriptions sends only the authorization
 * header. Every other call also sends the subscription-guid header, which scopes the request to
 * one subscription. The list calls page with take and skip and filter with query.
 */
package com.zalreza.livedata.rest.service;

import com.zalreza.livedata.model.ClientsModel;
import com.zalreza.livedata.model.CompanyModel;
import com.zalreza.livedata.model.EquivalentsModel;
import com.zalreza.livedata.model.GetProductModel;
import com.zalreza.livedata.model.PosModel;
import com.zalreza.livedata.model.ProductsModel;
import com.zalreza.livedata.model.TokenModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkService {

    /**
     * Header names shared by the annotations below; interface fields are implicitly public static
     * final, so callers can use them too.
     */
    String WEB_AUTHORIZ="authorization";
    String WEB_SUBSCRIPTION_GUID="subscription-guid";


    @FormUrlEncoded
    @POST("token")
    Call<TokenModel> login(@Field("grant_type") String grant_type
            , @Field("userName") String userName
            , @Field("password") String password);



    @GET("api/subscriptions")
    Call<List<CompanyModel>> subscriptions(@Header(WEB_AUTHORIZ) String token);

    /**
     * Typed as Object, so the caller receives whatever untyped structure the configured converter
     * produces.
     */
    @FormUrlEncoded
    @POST("codemobile")
    Call<Object> doubleAuth(
                    @Field("grant_type") String grant_type
                    ,@Field("Code") String code
                    ,@Field("Token") String token
                   );

    @GET("api/posesSync")
    Call<List<PosModel>> pos(@Header(WEB_AUTHORIZ) String token,
                             @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId);

    /**
     * take is the page size and skip the offset: take=20, skip=40 asks for the third page of 20.
     * Retrofit leaves a null query out of the URL.
     */
    @GET("api/ThirdPartyClients")
    Call<ClientsModel> clients(@Header(WEB_AUTHORIZ) String token,
                               @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                               @Query("take") int take,
                               @Query("skip") int skip,
                               @Query("query") String query);

    /**
     * Same paging and header contract as clients, and it is parsed into the same ClientsModel
     * type.
     */
    @GET("api/ThirdPartyProviders")
    Call<ClientsModel> providers(@Header(WEB_AUTHORIZ) String token,
                               @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                               @Query("take") int take,
                               @Query("skip") int skip,
                               @Query("query") String query);

    @GET("api/ThirdPartyClient/{id}")
    Call<Object> client(@Header(WEB_AUTHORIZ) String token,
                        @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                        @Path("id") Integer id);

    @GET("api/ThirdPartyProvider/{id}")
    Call<Object> provider(@Header(WEB_AUTHORIZ) String token,
                         @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                         @Path("id") Integer id);

    @GET("api/items")
    Call<ProductsModel> products(@Header(WEB_AUTHORIZ) String token,
                                 @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                                 @Query("take") int take,
                                 @Query("skip") int skip,
                                 @Query("query") String query);

    @GET("api/item/{id}")
    Call<GetProductModel> product(@Header(WEB_AUTHORIZ) String token,
                                  @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                                  @Path("id") Integer productId);

    /**
     * Retrofit URL-encodes path values by default, so a slash inside productCode is sent as %2F
     * instead of adding a path segment.
     */
    @GET("api//item/Generics/{productCode}")
    Call<List<EquivalentsModel>> equivalents(@Header(WEB_AUTHORIZ) String token,
                                             @Header(WEB_SUBSCRIPTION_GUID) String subscriptionId,
                                             @Path("productCode") String productCode);
}
