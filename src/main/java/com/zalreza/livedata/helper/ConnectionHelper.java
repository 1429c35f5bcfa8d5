/*
 * Runs the app's REST calls asynchronously and reports each outcome to a caller-supplied callback.
 * Each method gets a service from NetworkingService, enqueues one Retrofit call and, in
 * onResponse, passes either the body (or true) with an empty error, or null (or false) with
 * getErrorCode's "(code) " prefix plus a localized string. Transport failures pass the throwable's
 * message instead. Companies, POS and equivalents replace StorageHelper data rather than being
 * returned. login adds a "Bearer " prefix to the token, loginDoubleAuth strips it before sending,
 * and the other calls take the token and subscription GUID from a User.
 */
package com.zalreza.livedata.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.zalreza.livedata.R;
import com.zalreza.livedata.data.User;
import com.zalreza.livedata.model.ClientsModel;
import com.zalreza.livedata.model.CompanyModel;
import com.zalreza.livedata.model.EquivalentsModel;
import com.zalreza.livedata.model.GetClientModel;
import com.zalreza.livedata.model.GetProductModel;
import com.zalreza.livedata.model.LoginDoubleAuthModel;
import com.zalreza.livedata.model.LoginModel;
import com.zalreza.livedata.model.PosModel;
import com.zalreza.livedata.model.ProductsModel;
import com.zalreza.livedata.model.SearchModel;
import com.zalreza.livedata.model.TokenModel;
import com.zalreza.livedata.rest.json.JsonService;
import com.zalreza.livedata.rest.service.NetworkingService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionHelper {

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo returns null, which yields false. It reflects the link
     * state, not whether a server answers.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conman.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Callback for the login chain: loginResponse answers login, loginAuthResponse answers
     * loginDoubleAuth and companiesResponse answers getCompanies. Each receives either a result
     * with an empty error string or null or false with a message.
     */
    public interface ConnectionHelperLoginInterface {
        void loginResponse(TokenModel tokenModel, String error);
        void loginAuthResponse(TokenModel tokenModel, String error);
        void companiesResponse(Boolean success, String error);
    }

    /**
     * Requests a token with the grant type, user name and password. Login requests use a different
     * base address from the data calls below.
     */
    public static void login(Context context, ConnectionHelperLoginInterface callBackResponse, LoginModel loginModel) {
        NetworkingService.get("https://auth.vendor.example/").login(loginModel.getGrant_type(), loginModel.getUserName(), loginModel.getPassword())
                .enqueue(new Callback<TokenModel>() {
                    @Override
                    public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                        if (response.isSuccessful()) {
                            TokenModel tokenModel = response.body();
                            // The token is stored with the "Bearer " prefix already applied, so
                            // "abc" reaches the callback as "Bearer abc"; loginDoubleAuth relies
                            // on reFormatToken to remove it again.
                            tokenModel.setAccessToken(ArrayHelper.formatToken(tokenModel.getAccessToken()));
                            callBackResponse.loginResponse(tokenModel, "");
                        } else {
                            // Starts as "(code) " and gains a localized suffix: a 404 yields
                            // "(404) " followed by the error_404 text, and any unlisted code, such
                            // as 503, falls back to the error_500 text.
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                // On this request a 400 replaces the whole message with the
                                // credentials text, so no code prefix is shown for it.
                                case 400: error = context.getString(R.string.error_400_credentials); break;
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.loginResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenModel> call, Throwable t) {
                        // Network or conversion failures report the throwable's message, which
                        // carries no code prefix and may be null.
                        callBackResponse.loginResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Second authentication step: sends the grant type, the user's code and the earlier token with
     * its "Bearer " prefix removed, and answers through loginAuthResponse.
     */
    public static void loginDoubleAuth(Context context, ConnectionHelperLoginInterface callBackResponse, LoginDoubleAuthModel loginModel) {
        NetworkingService.get("https://auth.vendor.example/").doubleAuth(loginModel.getGrant_type(), loginModel.getCode(), ArrayHelper.reFormatToken(loginModel.getToken()))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // The service declares an untyped body, so it is serialized back to
                            // JSON with Gson and mapped onto TokenModel by JsonService; the access
                            // token then regains the "Bearer " prefix as in login.
                            String jsonStr = new Gson().toJson(response.body());
                            TokenModel tokenModel = (TokenModel) JsonService.deserializeString(jsonStr, TokenModel.class);
                            tokenModel.setAccessToken(ArrayHelper.formatToken(tokenModel.getAccessToken()));
                            callBackResponse.loginAuthResponse(tokenModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 400:
                                    JSONObject jObjError = null;
                                    try {
                                        // The error body can be read only once. If its "error"
                                        // field is "invalid_grant", the whole message becomes the
                                        // code_invalid string; any other value appends
                                        // error_description after "(400) ". If the body is not
                                        // JSON or lacks those keys, the exception is caught and
                                        // the message stays just "(400) ".
                                        jObjError = new JSONObject(response.errorBody().string());
                                        if (jObjError.get("error").toString().compareTo("invalid_grant") == 0)
                                            error = context.getString(R.string.code_invalid);
                                        else
                                            error += jObjError.getString("error_description");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.loginAuthResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        callBackResponse.loginAuthResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Fetches the companies the token can see from the subscriptions endpoint. The callback gets
     * only true or false, so callers read the list from StorageHelper afterwards.
     */
    public static void getCompanies(Context context, ConnectionHelperLoginInterface callBackResponse, String accessToken) {
        NetworkingService.get("https://cloud.vendor.example").subscriptions(accessToken)
                .enqueue(new Callback<List<CompanyModel>>() {
                    @Override
                    public void onResponse(Call<List<CompanyModel>> call, Response<List<CompanyModel>> response) {
                        if (response.isSuccessful()) {
                            List<CompanyModel> compList = response.body();
                            // Clearing before saving makes the stored set match this response
                            // alone instead of merging it with earlier entries.
                            StorageHelper.clearCompanies();
                            StorageHelper.saveCompanies(compList);
                            callBackResponse.companiesResponse(true, "");
                        } else {
                            // There is no 400 case here, so a 400 falls to the default branch and
                            // shows "(400) " followed by the error_500 text.
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.companiesResponse(false, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CompanyModel>> call, Throwable t) {
                        // A failed request leaves the previously stored companies as they were.
                        callBackResponse.companiesResponse(false, t.getMessage());
                    }
                });
    }

    /**
     * Single success or failure callback for getPos; the data itself is left in StorageHelper.
     */
    public interface PosInterface {
        void posResponse(Boolean success, String error);
    }

    /**
     * Loads the POS list for the user's token and subscription GUID, replaces what StorageHelper
     * holds (clear, then save) and reports true. On an HTTP error or failure, storage is not
     * touched and false comes with the message.
     */
    public static void getPos(Context context, PosInterface callBackResponse, User user) {
        NetworkingService.get("https://cloud.vendor.example").pos(user.token, user.subscriptionGuid)
                .enqueue(new Callback<List<PosModel>>() {
                    @Override
                    public void onResponse(Call<List<PosModel>> call, Response<List<PosModel>> response) {
                        if (response.isSuccessful()) {
                            List<PosModel> posList = response.body();
                            StorageHelper.clearPos();
                            StorageHelper.savePos(posList);
                            callBackResponse.posResponse(true, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.posResponse(false, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PosModel>> call, Throwable t) {
                        callBackResponse.posResponse(false, t.getMessage());
                    }
                });
    }

    /**
     * Delivers one page of product search results, or null with an error message.
     */
    public interface ProductsInterface {
        void findProductsResponse(ProductsModel productsModel, String error);
    }

    /**
     * Searches products one page at a time: take sets the page size, skip the number of rows
     * passed over, and keyword filters them, so take 20 with skip 40 asks for the third page of
     * twenty. The body goes straight to the callback and is not stored.
     */
    public static void findProducts(Context context, ProductsInterface callBackResponse, User user, SearchModel searchModel) {
        NetworkingService.get("https://cloud.vendor.example").products(user.token, user.subscriptionGuid, searchModel.getTake(), searchModel.getSkip(), searchModel.getKeyword())
                .enqueue(new Callback<ProductsModel>() {
                    @Override
                    public void onResponse(Call<ProductsModel> call, Response<ProductsModel> response) {
                        if (response.isSuccessful()) {
                            ProductsModel productsModel = response.body();
                            callBackResponse.findProductsResponse(productsModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.findProductsResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductsModel> call, Throwable t) {
                        callBackResponse.findProductsResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Clients and providers share ClientsModel, so one interface carries both answers: findClients
     * calls findClientsResponse and findProviders calls findProvidersResponse. An implementer
     * needing only one still has to supply both.
     */
    public interface ClientsInterface {
        void findClientsResponse(ClientsModel clientsModel, String error);
        void findProvidersResponse(ClientsModel clientsModel, String error);
    }

    /**
     * Same paging and filtering rules as findProducts against the clients endpoint; the result is
     * returned to the caller, not stored.
     */
    public static void findClients(Context context, ClientsInterface callBackResponse, User user, SearchModel searchModel) {
        NetworkingService.get("https://cloud.vendor.example").clients(user.token, user.subscriptionGuid, searchModel.getTake(), searchModel.getSkip(), searchModel.getKeyword())
                .enqueue(new Callback<ClientsModel>() {
                    @Override
                    public void onResponse(Call<ClientsModel> call, Response<ClientsModel> response) {
                        if (response.isSuccessful()) {
                            ClientsModel clientsModel = response.body();
                            callBackResponse.findClientsResponse(clientsModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            // Error codes map as in the other data calls: 401 and 404 get their
                            // own text, and every other code, including 400, gets the error_500
                            // text after the prefix.
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.findClientsResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClientsModel> call, Throwable t) {
                        callBackResponse.findClientsResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Mirror of findClients for providers; only the endpoint and the callback method differ, so a
     * change to the error handling has to be made in both.
     */
    public static void findProviders(Context context, ClientsInterface callBackResponse, User user, SearchModel searchModel) {
        NetworkingService.get("https://cloud.vendor.example").providers(user.token, user.subscriptionGuid, searchModel.getTake(), searchModel.getSkip(), searchModel.getKeyword())
                .enqueue(new Callback<ClientsModel>() {
                    @Override
                    public void onResponse(Call<ClientsModel> call, Response<ClientsModel> response) {
                        if (response.isSuccessful()) {
                            ClientsModel clientsModel = response.body();
                            callBackResponse.findProvidersResponse(clientsModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.findProvidersResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClientsModel> call, Throwable t) {
                        callBackResponse.findProvidersResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Single-record counterpart of ClientsInterface: getClient answers through getClientResponse
     * and getProvider through getProviderResponse, both with a GetClientModel.
     */
    public interface ClientInterface {
        void getClientResponse(GetClientModel clientModel, String error);
        void getProviderResponse(GetClientModel clientModel, String error);
    }

    /**
     * Fetches one client by id for the user's subscription and answers through getClientResponse.
     */
    public static void getClient(Context context, ClientInterface callBackResponse, User user, int clientId) {
        NetworkingService.get("https://cloud.vendor.example").client(user.token, user.subscriptionGuid, clientId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // As in loginDoubleAuth, the untyped body is turned back into JSON
                            // with Gson and deserialized into GetClientModel before the callback.
                            String jsonStr = new Gson().toJson(response.body());
                            GetClientModel clientModel = (GetClientModel) JsonService.deserializeString(jsonStr, GetClientModel.class);
                            callBackResponse.getClientResponse(clientModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.getClientResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        callBackResponse.getClientResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Same flow as getClient for a provider id, reusing GetClientModel and the JSON round trip for
     * the result.
     */
    public static void getProvider(Context context, ClientInterface callBackResponse, User user, int providerId) {
        NetworkingService.get("https://cloud.vendor.example").provider(user.token, user.subscriptionGuid, providerId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            String jsonStr = new Gson().toJson(response.body());
                            GetClientModel clientModel = (GetClientModel) JsonService.deserializeString(jsonStr, GetClientModel.class);
                            callBackResponse.getProviderResponse(clientModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.getProviderResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        callBackResponse.getProviderResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Callback for getProduct: the model with an empty string on success, or null with a message.
     */
    public interface ProductInterface {
        void getProductResponse(GetProductModel productModel, String error);
    }

    /**
     * Fetches one product by id. Unlike getClient, the service already declares GetProductModel,
     * so the body is passed on without a JSON round trip.
     */
    public static void getProduct(Context context, ProductInterface callBackResponse, User user, int productId) {
        NetworkingService.get("https://cloud.vendor.example").product(user.token, user.subscriptionGuid, productId)
                .enqueue(new Callback<GetProductModel>() {
                    @Override
                    public void onResponse(Call<GetProductModel> call, Response<GetProductModel> response) {
                        if (response.isSuccessful()) {
                            GetProductModel productModel = response.body();
                            callBackResponse.getProductResponse(productModel, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.getProductResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetProductModel> call, Throwable t) {
                        callBackResponse.getProductResponse(null, t.getMessage());
                    }
                });
    }

    /**
     * Reports only whether the equivalents refresh worked; the list itself is read from
     * StorageHelper afterwards.
     */
    public interface EquivalentsInterface {
        void equivalentsResponse(Boolean success, String error);
    }

    /**
     * Loads the equivalents of one product code for the user. Unlike the other methods,
     * productCode comes before the callback in the argument list.
     */
    public static void getEquivalents(Context context, String productCode, EquivalentsInterface callBackResponse, User user) {
        NetworkingService.get("https://cloud.vendor.example").equivalents(user.token, user.subscriptionGuid, productCode)
                .enqueue(new Callback<List<EquivalentsModel>>() {
                    @Override
                    public void onResponse(Call<List<EquivalentsModel>> call, Response<List<EquivalentsModel>> response) {
                        if (response.isSuccessful()) {
                            List<EquivalentsModel> equivalentsModelList = response.body();
                            // The stored equivalents are cleared and then re-saved from this
                            // response, so they reflect the most recent successful call; an error
                            // or failure keeps the previous set.
                            StorageHelper.clearEquivalents();
                            StorageHelper.saveEquivalents(equivalentsModelList);
                            callBackResponse.equivalentsResponse(true, "");
                        } else {
                            String error = ArrayHelper.getErrorCode(response.code());
                            switch (response.code()) {
                                case 401: error += context.getString(R.string.error_401); break;
                                case 404: error += context.getString(R.string.error_404); break;
                                default: error += context.getString(R.string.error_500); break;
                            }
                            callBackResponse.equivalentsResponse(false, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EquivalentsModel>> call, Throwable t) {
                        // The throwable's message is passed as the error, and storage is left
                        // unchanged.
                        callBackResponse.equivalentsResponse(false, t.getMessage());
                    }
                });
    }

}
