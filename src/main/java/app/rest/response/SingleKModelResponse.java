package app.rest.response;

/**
 * SingleBrandLinkResponse (one BrandLink) under the name the embed-url callers use.
 */
public class SingleKModelResponse extends SingleBrandLinkResponse {
}
