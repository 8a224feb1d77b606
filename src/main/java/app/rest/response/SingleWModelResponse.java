package app.rest.response;

/**
 * SingleStoreInfoResponse (one StoreInfo) under the name the store and PIN callers use.
 */
public class SingleWModelResponse extends SingleStoreInfoResponse {
}
